// Stand-in for ImagePicker (com.lzy.imagepicker.ui.ImageGridActivity): lists the pictures folder and returns the tapped image.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageGridActivity extends Activity {
    private final List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        // Lists only files directly in the public Pictures folder, matched by extension and sorted
        // newest first; the library's grid queries the device's media store for images in every
        // folder and groups them by folder.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) images.add(f);
            }
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        final int size = (int) (72 * getResources().getDisplayMetrics().density);
        ListView list = new ListView(this);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public File getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(ImageGridActivity.this);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setPadding(size / 6, size / 6, size / 6, size / 6);
                    ImageView iv = new ImageView(ImageGridActivity.this);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    row.addView(iv, new LinearLayout.LayoutParams(size, size));
                    TextView tv = new TextView(ImageGridActivity.this);
                    tv.setPadding(size / 6, 0, 0, 0);
                    row.addView(tv);
                }
                File file = getItem(position);
                ImageView iv = (ImageView) row.getChildAt(0);
                ImageLoader loader = ImagePicker.getInstance().getImageLoader();
                if (loader != null) {
                    loader.displayImage(ImageGridActivity.this, file.getAbsolutePath(), iv, size, size);
                } else {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                    opts.inSampleSize = Math.max(1, Math.min(opts.outWidth, opts.outHeight) / size);
                    opts.inJustDecodeBounds = false;
                    iv.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), opts));
                }
                ((TextView) row.getChildAt(1)).setText(file.getName());
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap returns that one image at once, with no multi-select, camera, preview or
                // crop step, whatever ImagePicker's settings say; the library's grid applies those
                // settings before it returns the chosen list.
                ImageItem item = new ImageItem();
                item.path = images.get(position).getAbsolutePath();
                ArrayList<ImageItem> items = new ArrayList<>();
                items.add(item);
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });

        FrameLayout root = new FrameLayout(this);
        root.addView(list);
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty);
        list.setEmptyView(empty);
        setContentView(root);
    }
}
