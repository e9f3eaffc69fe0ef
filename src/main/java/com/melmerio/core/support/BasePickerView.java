/*
 * Base for pickers that open from the bottom of the screen. The constructor builds a vertical
 * layout: a grey bar of cancel, title and confirm above contentContainer, which subclasses fill
 * with their own controls. It then puts the layout into a titleless Dialog pinned to the bottom at
 * full width. Cancel dismisses, while confirm calls the subclass's onSubmit, which decides whether
 * to dismiss. show replays the entry animation each time.
 */
package com.melmerio.core.support;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmerio.core.support.utils.PickerViewAnimateUtil;

/**
 * 选择器基类：从底部弹出的对话框，顶部为 取消 / 标题 / 确定，下面是子类的选择控件
 */
public abstract class BasePickerView {

    private final Dialog mDialog;
    private final LinearLayout mRootView;
    private final TextView mTvTitle;
    protected final FrameLayout contentContainer;

    protected BasePickerView(Context context) {
        // 12dp converted with the screen density and truncated, for example density 2.75 gives 33
        // pixels.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.LTGRAY);
        TextView cancel = barText(context, "取消", padding);
        mTvTitle = barText(context, "", padding);
        mTvTitle.setGravity(Gravity.CENTER);
        TextView submit = barText(context, "确定", padding);
        bar.addView(cancel);
        // Width 0 with weight 1 gives the title all the space between the two buttons. The buttons
        // stay at the edges and the title text centres in the middle.
        bar.addView(mTvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes; no callback is made.
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here, so each subclass chooses whether to dismiss.
                onSubmit();
            }
        });
        mRootView.addView(bar);
        // Protected and already attached under the bar, so a subclass adds its views after
        // super(context) returns.
        contentContainer = new FrameLayout(context);
        mRootView.addView(contentContainer);

        mDialog = new Dialog(context);
        // Android requires window features to be requested before content is set, so this must
        // precede setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mRootView);
        Window window = mDialog.getWindow();
        // A transparent window background replaces the default dialog frame, so only the white
        // root shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Applied after setContentView: full screen width, height wrapping the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView barText(Context context, String text, int padding) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.BLACK);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    /**
     * 点击 确定
     */
    protected abstract void onSubmit();

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * 返回键和点击外部是否关闭
     */
    public void setCancelable(boolean cancelable) {
        // Back and touches outside the dialog follow the same flag.
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        mDialog.show();
        // The animation is started after show, once the root is attached. PickerViewAnimateUtil
        // picks the resource for bottom gravity.
        mRootView.startAnimation(AnimationUtils.loadAnimation(mRootView.getContext(),
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
