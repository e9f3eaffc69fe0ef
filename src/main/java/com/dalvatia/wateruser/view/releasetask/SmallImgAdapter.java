/*
 * Binds each screenshot record to a grid cell: it shows the post time, the id and a colored status
 * badge, loads a thumbnail, and opens LargeImgActivity when the image is tapped. The screenshot
 * URL string may hold several comma-separated URLs. It is split into an array that is handed to
 * the viewer together with the record's id and status. The badge's corner radius is converted from
 * dp once, in the constructor, and reused on every bind.
 */
package com.dalvatia.wateruser.view.releasetask;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calralia.quicklibrary.comm.util.DateUtil;
import com.calralia.quicklibrary.comm.util.GlideImageLoaderUtil;
import com.calralia.quicklibrary.comm.util.IntentUtil;
import com.calralia.quicklibrary.comm.util.StringUtil;
import com.calralia.quicklibrary.comm.util.SystemManageUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.CheckImgResp;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.util.SelectorFactory;
import com.melmerio.core.AppHolder;

import java.util.Date;
import java.util.List;

public class SmallImgAdapter extends BaseQuickAdapter<CheckImgResp> {
    int mStatus;
    /**
     * Badge corner radius in pixels, converted once from 5dp against the application context.
     */
    private final int mDimen;

    public SmallImgAdapter(int layoutResId, List<CheckImgResp> data, int status) {
        super(layoutResId, data);
        this.mStatus = status;
        mDimen = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 5.0F);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final CheckImgResp checkImgResp) {
        // The timestamp is in seconds and Date needs milliseconds. The L suffix makes the
        // multiplication long, so large second values can't overflow int; for example 90 becomes
        // 90000.
        baseViewHolder.setText(R.id.tv_img_time, DateUtil.formatDate(new Date(checkImgResp.getPostTimestamp()*1000L),"MM-dd HH:mm"));
        baseViewHolder.setText(R.id.tv_img_id, "ID:" + checkImgResp.getId());
        TextView tvStatus = baseViewHolder.getView(R.id.tv_task_status);
        final ImageView imageView = baseViewHolder.getView(R.id.iv_img);
        //-----获取所有的图片url------
        final String url = checkImgResp.getScreenshotUrl();
        final String[] imgUrls;
        // A value such as "a,b" gives two URLs, and a value with no comma becomes a one-element
        // array, so the viewer always receives an array. String.split drops trailing empty pieces,
        // so "a," yields only "a".
        if (url.contains(",")) {
            imgUrls = url.split(",");
        } else {
            imgUrls = new String[]{url};
        }
        // Prefers the small-image URL. If it is empty, the screenshot URL string is loaded exactly
        // as received.
        if (StringUtil.isNotEmpty(checkImgResp.getSmall_url())){
            GlideImageLoaderUtil.displayDefalutImage(mContext,checkImgResp.getSmall_url(),imageView);
        }else {
            GlideImageLoaderUtil.displayDefalutImage(mContext,url,imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imgUrls and checkImgResp are final so this anonymous listener can capture them;
                // the viewer gets the URL array, the record id and the status.
                Intent mIntent = new Intent(mContext, LargeImgActivity.class);
                mIntent.putExtra(WaterConstants.COMM_CONTENT, imgUrls);
                mIntent.putExtra(WaterConstants.COMM_DATA, checkImgResp.getId());
                mIntent.putExtra(WaterConstants.COMM_DATA_2, checkImgResp.getStatus());
                IntentUtil.startActivity(mContext, mIntent);
            }
        });
        // These defaults match status 0, so any status outside 0–6 is shown with the in-progress
        // label and color.
        String text = "进行中";
        int color = AppHolder.getApplicationContext().getResources().getColor(R.color.comm_select_text_color);
        int status = checkImgResp.getStatus();


        // Each status code from 0 to 6 picks its own label and color resource.
        if (status == 0) {
            text = "进行中";
            color = AppHolder.getApplicationContext().getResources().getColor(R.color.comm_select_text_color);
        } else if (status == 1) {
            text = "审核中";
            color = AppHolder.getApplicationContext().getResources().getColor(R.color.shenhe_color);
        } else if (status == 2) {
            text = "已完成";
            color = AppHolder.getApplicationContext().getResources().getColor(R.color.add_color);
        } else if (status == 3) {
            text = "被投诉";
            color = AppHolder.getApplicationContext().getResources().getColor(R.color.delete_color);
        } else if (status == 4) {
            text = "申诉中";
            color = AppHolder.getApplicationContext().getResources().getColor(R.color.urgent_color);
        } else if (status == 5) {
            text = "已失败";
            color = AppHolder.getApplicationContext().getResources().getColor(R.color.btn_bg_color);
        }else if (status == 6){
            text = "已放弃";
            color =  AppHolder.getApplicationContext().getResources().getColor(R.color.task_unqualied);
        }


        tvStatus.setText(text);

        // The badge background is rebuilt on each bind as a rounded rectangle filled with the
        // color chosen above.
        tvStatus.setBackground(SelectorFactory.newShapeSelector()
                .setShape(GradientDrawable.RECTANGLE)
                .setCornerRadius(mDimen)
                .setDefaultBgColor(color)
                .create());

    }
}
