/*
 * Static helpers that build and show the app's dialogs: loading indicators, two-button message
 * prompts, prompts with a text box, an image prompt and a bottom sheet for choosing a photo
 * source. Each prompt builder returns early for a null context or a finishing Activity, creates an
 * AlertDialog, shows it, then puts in its own layout, fills title, text and logo, hides empty
 * buttons along with their divider, and wires the buttons to one of the two listener interfaces.
 * Short overloads supply default labels from string resources and delegate to the full versions.
 * The photo choosers route to Crop.pickImage with request code 3001 or 3002, through a Fragment
 * when one is given.
 */
package com.calralia.quicklibrary.comm.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.view.CustomProgressDialog;
import com.calralia.quicklibrary.comm.view.NetConnectProgressDialog;
import com.calralia.quicklibrary.comm.view.crop.Crop;
import com.melmerio.core.AppHolder;

/**
 * Has no fields and every member is static, so each call builds a new dialog and the caller holds
 * no handle unless the method returns one.
 */
public class DialogUtil {

    /**
     * 加载数据
     */
    public static CustomProgressDialog getWaitDialog(Context context) {

        // Nothing here calls show(), so the caller decides when to show and dismiss it; the
        // loading_dialog style is shared with getNetConnectDialog.
        return new CustomProgressDialog(context, R.style.loading_dialog);
    }

    /**
     * 网络链接
     */
    public static NetConnectProgressDialog getNetConnectDialog(Context context) {

        // Same style as getWaitDialog; only the dialog class differs, and it is returned unshown.
        return new NetConnectProgressDialog(context, R.style.loading_dialog);
    }


    /**
     * * desc   : 提示
     */
    public static void getMessageDialog(Context context, String title, String message, int resLogo,
                                        final OnClickListener onClickListener) {
        // Labels are read through AppHolder's application context: cancel goes on the left button,
        // confirm on the right, and taps outside do not close the dialog.
        getMessageDialog(context, title, message, resLogo, AppHolder.getApplicationContext().getResources().getString(R.string.cancel), AppHolder.getApplicationContext().getResources().getString(R.string.comfirm), false, onClickListener);
    }

    /**
     * * desc   : 提示
     */
    public static void getMessageDialog(Context context, String title, String message, int resLogo, String txtRight,
                                        final OnClickListener onClickListener) {
        // An empty left label makes the full version hide the cancel button and the divider, which
        // leaves a single-button notice whose only button calls onClickSure.
        getMessageDialog(context, title, message, resLogo, "", txtRight, false, onClickListener);
    }


    /**
     * * desc   : 提示 带输入框
     */
    public static void getEdtMessage(Context context, String title, int resLogo, String hint, int input,
                                     final OnEdtClickListener onClickListener) {
        // Delegates to getEdtMessageDialog, not getEdtMessageDialog1, so confirm only checks that
        // the box is non-empty; input is used as the EditText input type.
        getEdtMessageDialog(context, title, resLogo, AppHolder.getApplicationContext().getResources().getString(R.string.cancel), AppHolder.getApplicationContext().getResources().getString(R.string.comfirm), hint, input, false, onClickListener);
    }


    /**
     * * desc   : 提示
     */
    public static void getMessageDialog(Context context, String title, String message, int resLogo, String txtLeft, String txtRight,
                                        boolean isOnTouchOutside, final OnClickListener onClickListener) {
        // A null context or a finishing Activity makes the call a silent no-op, so no dialog is
        // attached to a window that is going away.
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        //创建Dialog
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() must come before setContentView: AlertDialog installs its own content when first
        // shown, which would replace a layout set earlier, while a layout set afterwards replaces
        // the default one.
        dialog.show();
        // This only controls taps outside the box; the back key keeps the dialog's default
        // cancelable setting.
        if (isOnTouchOutside) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        Window window = dialog.getWindow();
        window.setContentView(R.layout.comm_dialog_alert);
        //初始化布局及编辑输入控件
        final TextView content = window.findViewById(R.id.tv_contents);
        TextView tv_tips = window.findViewById(R.id.tv_tips);
        ImageView logo = window.findViewById(R.id.iv_logo);
        // A resource id of 0 or less means no logo, and GONE removes the ImageView from layout
        // instead of leaving empty space.
        logo.setVisibility(resLogo > 0 ? View.VISIBLE : View.GONE);
        if (resLogo > 0) {
            logo.setImageResource(resLogo);
        }
        TextView tvComfirm = window.findViewById(R.id.tv_confirm);
        View viewLine = window.findViewById(R.id.view_line);
        TextView tvCancel = window.findViewById(R.id.tv_cancel);
        // Labels are set before the empty checks below, so an empty label first clears the
        // button's text and then hides the button.
        tvCancel.setText(txtLeft);
        content.setText(message);
        tvComfirm.setText(txtRight);
        tv_tips.setText(title);
        // view_line is the divider between the two buttons. It is hidden when either label is
        // empty, so a lone button has no stray divider. With both labels empty no button is left,
        // and the dialog closes only by the back key, or by a tap outside when allowed.
        if (StringUtil.isEmpty(txtRight)) {
            tvComfirm.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(txtLeft)) {
            tvCancel.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        // Confirm calls onClickSure before closing, so the listener runs while the dialog is still
        // on screen; cancel closes first and then calls onClickCancel. Both handlers call the
        // listener without a check, so it must not be null.
        tvComfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickListener.onClickSure();
                dialog.cancel();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                onClickListener.onClickCancel();
            }
        });


    }


    /**
     * * desc   : 带编辑框提示
     *
     * @param context
     * @param title
     * @param resLogo
     * @param txtLeft
     * @param txtRight
     * @param hintTxt
     * @param inputType
     * @param isOnTouchOutside
     * @param onClickListener
     */
    public static void getEdtMessageDialog1(Context context, String title, int resLogo, String txtLeft, String txtRight,
                                            String hintTxt, int inputType, boolean isOnTouchOutside,
                                            final OnEdtClickListener onClickListener) {
        // Same guard and window setup as getEdtMessageDialog; this variant adds a prefilled count
        // and a numeric check on confirm.
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        //创建Dialog
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        if (isOnTouchOutside) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        Window window = dialog.getWindow();
        window.setContentView(R.layout.comm_edt_dialog_alert);
        //让对话框中的输入框可以弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // clearFlags above is needed first: AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own
        // content has no text field, which keeps the soft keyboard away. ALWAYS_VISIBLE then asks
        // for the keyboard when the window takes focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //初始化布局及编辑输入控件
        final EditText content = window.findViewById(R.id.edt_contents);

        TextView tv_tips = window.findViewById(R.id.tv_tips);

        ImageView logo = window.findViewById(R.id.iv_logo);
        logo.setVisibility(resLogo > 0 ? View.VISIBLE : View.GONE);
        if (resLogo > 0) {
            logo.setImageResource(resLogo);
        }
        // An empty hint leaves the layout's own hint in place.
        if (StringUtil.isNotEmpty(hintTxt)) {
            content.setHint(hintTxt);
        }
        //设置输入框类型
        content.setInputType(inputType);
        TextView tvComfirm = window.findViewById(R.id.tv_confirm);
        View viewLine = window.findViewById(R.id.view_line);
        TextView tvCancel = window.findViewById(R.id.tv_cancel);
        tvCancel.setText(txtLeft);
        tvComfirm.setText(txtRight);
        tv_tips.setText(title);
        if (StringUtil.isEmpty(txtRight)) {
            tvComfirm.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(txtLeft)) {
            tvCancel.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }

        // Prefills 1, the smallest value the confirm check accepts, so pressing confirm at once
        // sends "1".
        content.setText("1");

        tvComfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: empty text, or text that is no number of up to 9 digits,
                // shows one toast, a value below 1 shows another, and only then is the text passed
                // on and the dialog closed. Example: "0" keeps the dialog open, "3" sends "3".
                if (StringUtil.isEmpty(content.getText().toString())
                        || !content.getText().toString().matches("\\d{1,9}")) {
                    // Signs such as "-2" and counts longer than nine digits fail the pattern as
                    // well. The nine-digit cap keeps the Integer.valueOf call below at 999999999
                    // at most, inside int range (2147483647), so parsing cannot throw.
                    ToastUtil.shortShow("请输入追加人数");

                } else if (Integer.valueOf(content.getText().toString()) < 1) {
                    // Only zero values such as "0" or "000" reach here, because the pattern
                    // already rejected signs; "007" parses to 7 and passes.
                    ToastUtil.shortShow("追加人数不能少于1");
                } else {
                    // The raw text is handed on, not the parsed number, so leading zeros remain:
                    // "007" arrives as "007".
                    onClickListener.onClickSure(content.getText().toString());
                    dialog.cancel();
                }


            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                onClickListener.onClickCancel();
            }
        });
    }


    /**
     * * desc   : 带edit的提示
     */
    public static void getEdtMessageDialog(Context context, String title, int resLogo, String txtLeft, String txtRight,
                                           String hintTxt, int inputType, boolean isOnTouchOutside,
                                           final OnEdtClickListener onClickListener) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        //创建Dialog
        final Dialog dialog = new AlertDialog.Builder(context).create();
        // Built like getEdtMessageDialog1 up to the buttons, but with no prefilled text and no
        // numeric rule.
        dialog.show();
        if (isOnTouchOutside) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        Window window = dialog.getWindow();
        window.setContentView(R.layout.comm_edt_dialog_alert);
        //让对话框中的输入框可以弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //初始化布局及编辑输入控件
        final EditText content = window.findViewById(R.id.edt_contents);

        TextView tv_tips = window.findViewById(R.id.tv_tips);

        ImageView logo = window.findViewById(R.id.iv_logo);
        logo.setVisibility(resLogo > 0 ? View.VISIBLE : View.GONE);
        if (resLogo > 0) {
            logo.setImageResource(resLogo);
        }
        if (StringUtil.isNotEmpty(hintTxt)) {
            content.setHint(hintTxt);
        }
        //设置输入框类型
        content.setInputType(inputType);
        TextView tvComfirm = window.findViewById(R.id.tv_confirm);
        View viewLine = window.findViewById(R.id.view_line);
        TextView tvCancel = window.findViewById(R.id.tv_cancel);
        tvCancel.setText(txtLeft);
        tvComfirm.setText(txtRight);
        tv_tips.setText(title);
        if (StringUtil.isEmpty(txtRight)) {
            tvComfirm.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(txtLeft)) {
            tvCancel.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        tvComfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an empty box is rejected, with a toast, and the dialog stays open. Any
                // other text, whatever the input type, goes to onClickSure before the dialog
                // closes.
                if (StringUtil.isEmpty(content.getText().toString())) {
                    ToastUtil.shortShow("请输入内容");
                } else {
                    onClickListener.onClickSure(content.getText().toString());
                    dialog.cancel();
                }


            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                onClickListener.onClickCancel();
            }
        });
    }


    /**
     * * desc   : 中间提示
     */
    public static void getCenterMessageDialog(Context context, String title, String message, int resLogo,
                                              final OnClickListener onClickListener) {
        // Default labels are read from the passed context here, not through AppHolder, and the
        // dialog returned by the full version is discarded.
        getCenterMessageDialog(context, title, message, resLogo, context.getResources().getString(R.string.cancel), context.getResources().getString(R.string.comfirm), onClickListener);
    }


    /**
     * * desc   : 中间提示
     */
    public static AlertDialog getCenterMessageDialog(Context context, String title, String message, int resLogo, String txtLeft, String txtRight,
                                                     final OnClickListener onClickListener) {
        // Returns null when no dialog is shown, so callers that keep the result must check it.
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        //创建Dialog
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // A tap outside never closes this variant; the back key still can, since cancelable stays
        // at its default.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.comm_dialog_title_center_alert);
        //初始化布局及编辑输入控件
        final TextView content = window.findViewById(R.id.tv_contents);
        TextView tv_tips = window.findViewById(R.id.tv_tips);

        ImageView logo = window.findViewById(R.id.iv_logo);
        logo.setVisibility(resLogo > 0 ? View.VISIBLE : View.GONE);
        if (resLogo > 0) {
            logo.setImageResource(resLogo);
        }
        TextView tvComfirm = window.findViewById(R.id.tv_confirm);
        View viewLine = window.findViewById(R.id.view_line);
        TextView tvCancel = window.findViewById(R.id.tv_cancel);
        tvCancel.setText(txtLeft);
        content.setText(message);
        tvComfirm.setText(txtRight);
        tv_tips.setText(title);
        if (StringUtil.isEmpty(txtRight)) {
            tvComfirm.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(txtLeft)) {
            tvCancel.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        tvComfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike getMessageDialog, confirm closes the dialog before calling onClickSure,
                // so the listener runs after cancel().
                dialog.cancel();
                onClickListener.onClickSure();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                onClickListener.onClickCancel();
            }
        });


        // Returned already showing, so a caller can close it later from code.
        return dialog;
    }


    /**
     * * desc   : 中间提示
     */
    public static AlertDialog getCenterMessageDialog(Context context, String title, int titlecolor, String message, String textLeft, String textRight, int resLogo, boolean
            isOnTouchOutside, final OnClickListener onClickListener) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        //创建Dialog
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // One flag drives both settings: false blocks both the outside tap and the back key, so
        // the dialog closes only through its buttons or through code using the returned handle;
        // true allows both.
        dialog.setCanceledOnTouchOutside(isOnTouchOutside);
        dialog.setCancelable(isOnTouchOutside);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.comm_dialog_title_center_alert);
        //初始化布局及编辑输入控件
        final TextView content = window.findViewById(R.id.tv_contents);
        TextView tv_tips = window.findViewById(R.id.tv_tips);

        ImageView logo = window.findViewById(R.id.iv_logo);
        logo.setVisibility(resLogo > 0 ? View.VISIBLE : View.GONE);
        if (resLogo > 0) {
            logo.setImageResource(resLogo);
        }
        TextView tvComfirm = window.findViewById(R.id.tv_confirm);
        View viewLine = window.findViewById(R.id.view_line);
        TextView tvCancel = window.findViewById(R.id.tv_cancel);
        tvCancel.setText(textLeft);
        content.setText(message);
        tvComfirm.setText(textRight);
        tv_tips.setText(title);
        // titlecolor is a color int passed straight to setTextColor, so it must hold a color value
        // and not a color resource id.
        tv_tips.setTextColor(titlecolor);
        if (StringUtil.isEmpty(textRight)) {
            tvComfirm.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(textLeft)) {
            tvCancel.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        tvComfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                onClickListener.onClickSure();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                onClickListener.onClickCancel();
            }
        });


        return dialog;
    }


    /**
     * * desc   : 中间带图提示
     */
    public static void getImgCenterMessageDialog(Context context, String title, String url,
                                                 final OnClickListener onClickListener) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        //创建Dialog
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.comm_img_dialog_title_center_alert);
        //初始化布局及编辑输入控件
        TextView tv_tips = window.findViewById(R.id.tv_tips);

        ImageView logo = window.findViewById(R.id.iv_logo);
        // The image is loaded from url through GlideImageLoaderUtil.displayDefalutImage instead of
        // a resource id, so the logo view is never hidden here.
        GlideImageLoaderUtil.displayDefalutImage(context, url, logo);
        TextView tvComfirm = window.findViewById(R.id.tv_confirm);
        View viewLine = window.findViewById(R.id.view_line);
        TextView tvCancel = window.findViewById(R.id.tv_cancel);
        // Labels are fixed to the cancel and confirm strings, so the empty-label checks below only
        // matter if those resources are empty; this dialog sets no message text.
        String txtLeft = context.getResources().getString(R.string.cancel);
        String txtRight = context.getResources().getString(R.string.comfirm);
        tvCancel.setText(txtLeft);
        tvComfirm.setText(txtRight);
        tv_tips.setText(title);
        if (StringUtil.isEmpty(txtRight)) {
            tvComfirm.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(txtLeft)) {
            tvCancel.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        tvComfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closes first and then calls onClickSure, the same order as
                // getCenterMessageDialog.
                dialog.cancel();
                onClickListener.onClickSure();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();
                onClickListener.onClickCancel();
            }
        });


    }


    /**
     * desc :提示对话框接口
     */
    public interface OnClickListener {
        /**
         * Called by the right-hand confirm button; each builder decides whether it runs before or
         * after the dialog closes.
         */
        void onClickSure();

        /**
         * Called by the left-hand button once the dialog is cancelled. A tap outside or the back
         * key closes the dialog without calling it, since no cancel listener is set.
         */
        void onClickCancel();
    }

    /**
     * desc :带输入框提示对话框接口
     */
    public interface OnEdtClickListener {
        /**
         * Receives the box text exactly as typed, once the dialog's own check has passed.
         */
        void onClickSure(String content);

        void onClickCancel();
    }


    /**
     * 显示图片对话框
     *
     * @param context
     */
    public static void showChoosePhotosDialog(final Activity context) {

        // Takes an Activity because the choice handlers pass it on to Crop.pickImage.
        if (context == null || context.isFinishing()) {
            return;
        }
        // 设置Dialog的View
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        Window window = dialog.getWindow();
        // The transparent background lets the layout draw its own shape, and bottom gravity puts
        // the sheet at the bottom edge, with popwin_anim_style as its window animation.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_anim_style);
        // Set after show() for the same reason as in getMessageDialog.
        window.setContentView(R.layout.comm_dialog_photo_alert);

        TextView tv_photo_from_camera = (TextView) window
                .findViewById(R.id.tv_photo_from_camera);
        TextView tv_photo_from_gallery = (TextView) window
                .findViewById(R.id.tv_photo_from_gallery);
        TextView tvCancel = window.findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel only closes the sheet; no picker is started.
                dialog.cancel();
            }
        });

        tv_photo_from_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the sheet, then starts the flow with request code 3001 through
                // photosFromCamera.
                dialog.dismiss();

                photosFromCamera(context);

            }
        });
        tv_photo_from_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // Same as the camera item but with request code 3002, through photosFromPick.
                photosFromPick(context);

            }
        });
    }

    /**
     * Delegates unchanged, so a null fragment gives the same behaviour as the Activity-only
     * overload.
     */
    public static void showChoosePhotosDialog(final Activity context, Fragment fragment) {

        realShowChoosePhotosDialog(context, fragment);
    }

    public static void realShowChoosePhotosDialog(final Activity context, final Fragment fragment) {

        // Same guard and sheet setup as showChoosePhotosDialog(Activity); only the routing in the
        // two choice handlers differs.
        if (context == null || context.isFinishing()) {
            return;
        }
        // 设置Dialog的View
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_anim_style);
        window.setContentView(R.layout.comm_dialog_photo_alert);

        TextView tv_photo_from_camera = (TextView) window
                .findViewById(R.id.tv_photo_from_camera);
        TextView tv_photo_from_gallery = (TextView) window
                .findViewById(R.id.tv_photo_from_gallery);
        TextView tvCancel = window.findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });

        tv_photo_from_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With no fragment the Activity versions run; otherwise the Fragment overload of
                // Crop.pickImage is used. Both paths keep 3001 for this item and 3002 for the
                // gallery item.
                if (fragment == null) {
                    photosFromCamera(context);
                } else {
                    Crop.pickImage(context, fragment, 3001);
                }

            }
        });
        tv_photo_from_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                if (fragment == null) {
                    photosFromPick(context);
                } else {
                    Crop.pickImage(context, fragment, 3002);
                }

            }
        });
    }

    /**
     * 相机拍照
     */
    public static void photosFromCamera(Activity context) {
        // Calls Crop.pickImage just as photosFromPick does; the request code 3001, against 3002
        // there, is the only difference between the two.
        Crop.pickImage(context, 3001);

    }

    /**
     * The Fragment variant accepts any Context and uses the same code 3001.
     */
    public static void photosFromCamera(Context context, Fragment fragment) {
        Crop.pickImage(context, fragment, 3001);
    }

    /**
     * 相册
     */
    public static void photosFromPick(Activity context) {

        // Request code 3002 marks the gallery choice.
        Crop.pickImage(context, 3002);

    }

    public static void photosFromPick(Context context, Fragment fragment) {
        // Fragment variant of photosFromPick, with the same code 3002.
        Crop.pickImage(context, fragment, 3002);
    }

}
