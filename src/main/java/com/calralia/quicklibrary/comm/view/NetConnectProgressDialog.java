/*
 * Shows a loading dialog with an optional message and a frame animation that can't be cancelled.
 * Both constructors inflate the content view up front and keep references to its text and image,
 * so setMessage can be called before show. show attaches that view and starts the animation each
 * time the dialog appears.
 */
package com.calralia.quicklibrary.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calralia.quicklibrary.R;

public class NetConnectProgressDialog extends Dialog {

    private TextView txt_dialog_mes;
    private ImageView iv_net;

    private View view;

    public NetConnectProgressDialog(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.comm_dialog_net_connect,null);
        txt_dialog_mes=view.findViewById(R.id.tv_loading_text);
        iv_net=view.findViewById(R.id.iv_net);
        // Neither back presses nor outside taps dismiss it, so the owner must dismiss it in code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public NetConnectProgressDialog(Context context, int theme) {
        super(context, theme);
        view = LayoutInflater.from(context).inflate(R.layout.comm_dialog_net_connect,null);
        txt_dialog_mes=view.findViewById(R.id.tv_loading_text);
        iv_net=view.findViewById(R.id.iv_net);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message) {
        // A null or empty message is ignored and leaves the earlier text and visibility unchanged.
        if (!TextUtils.isEmpty(message)) {
            txt_dialog_mes.setVisibility(View.VISIBLE);
            txt_dialog_mes.setText(message);
        }
    }

    @Override
    public void show() {
        super.show();
        setContentView(view,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The cast needs this drawable resource to be an AnimationDrawable, and start is called
        // again on every show.
        iv_net.setBackgroundResource(R.drawable.play_network_connect_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable)iv_net.getBackground();
        animationDrawable.start();
    }

}
