/*
 * Shows one image full screen from the "image_path" intent extra, with a progress view while it
 * loads. onCreate resolves the path through Tools.getImageUrl and starts a Glide load whose
 * listener hides the progress view on success or failure. Tapping the image closes the activity.
 */
package com.dalvatia.wateruser.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.util.Tools;

public class ImageDetailsActivity extends Activity {
	
	private ImageView zoomImageView;
	private View progressBar;

	/**
	 * Maps message codes to the progress view: 1 shows it, 2 and 3 hide it, and any other code is
	 * ignored.
	 */
	public Handler handler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
			case 1:
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 2:
				progressBar.setVisibility(View.GONE);
				break;
			case 3:
				progressBar.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_details);
		zoomImageView = findViewById(R.id.zoom_image_view);
		progressBar = findViewById(R.id.progressBar);
		String url = getIntent().getStringExtra("image_path");
		url = Tools.getImageUrl(url);
		loadImage(url);
		zoomImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageDetailsActivity.this.finish();
			}
		});
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadImage(String url) {
		// Shown before the request starts; both listener callbacks below hide it again.
		progressBar.setVisibility(View.VISIBLE);
		// The same drawable serves as placeholder and error image, and ALL caches both the source
		// and the transformed image on disk.
		Glide.with(this).load(url)
                .placeholder(R.mipmap.comm_pictures_no)
				.error(R.mipmap.comm_pictures_no)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
						progressBar.setVisibility(View.GONE);
						// Returning false lets Glide go on to put the error drawable into the view
						// after the progress view is hidden.
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
						progressBar.setVisibility(View.GONE);
						return false;
					}
				})
				.into(zoomImageView);

	}
}
