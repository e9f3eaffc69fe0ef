/*
 * Shows one message in full from a MessageResp passed in the Intent under
 * WaterConstants.COMM_CONTENT, with no network call. initView reads the extra, fills the time,
 * title and content, then picks the type label and a rounded background color from the message
 * level. It uses the same three-way level split as the list adapter, but builds the background
 * shapes in code instead of using drawable resources.
 */
package com.dalvatia.wateruser.view;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.base.BaseActivity;
import com.calralia.quicklibrary.comm.util.DateUtil;
import com.calralia.quicklibrary.comm.util.SystemManageUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.MessageResp;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.util.SelectorFactory;
import com.melmerio.core.AppHolder;

import java.util.Date;

/**
 * 消息明细，消息内容由 Intent 传入
 */
public class MessageDetailActivity extends BaseActivity{

    @Override
    public int getLayoutId() {
        return R.layout.msg_detail_activity;
    }

    /**
     * No presenter is needed because all data comes from the Intent, so this method and the load
     * callbacks stay empty.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(View contentView) {
        // The extra must be present, since every later line dereferences messageResp.
        MessageResp messageResp = getIntent().getParcelableExtra(WaterConstants.COMM_CONTENT);
        TextView tvMsgType = (TextView) findViewById(R.id.tv_msg_type);
        TextView tvMsgTime = (TextView) findViewById(R.id.tv_msg_time);
        TextView tvMsgTitle = (TextView) findViewById(R.id.tv_msg_title);
        TextView tvMsgContent = (TextView) findViewById(R.id.tv_msg_content);
        // Seconds times 1000L gives the milliseconds Date needs.
        tvMsgTime.setText(DateUtil.formatDate(new Date(messageResp.getTimestamp()*1000L), "yyyy-MM-dd HH:mm:ss"));
        tvMsgTitle.setText(messageResp.getTitle());
        tvMsgContent.setText(messageResp.getContent());

        // The corner radius is computed once and shared by whichever of the three badge
        // backgrounds is built below.
        int dimen = SystemManageUtil.dip2px(getApplicationContext(),7);
        // Level 3 uses delete_color, level 2 uses urgent_color, and any other value uses
        // add_color. Each branch builds a fresh rectangle drawable with the same radius.
        if (messageResp.getLevel()==3){
            tvMsgType.setText("紧急");
            tvMsgType.setBackground(
                    SelectorFactory.newShapeSelector()
                            .setShape(GradientDrawable.RECTANGLE)
                            .setCornerRadius(dimen)
                            .setDefaultBgColor(AppHolder.getApplicationContext().getResources().getColor(R.color.delete_color))
                            .create());
        }else if (messageResp.getLevel()==2){
            tvMsgType.setText("警告");
            tvMsgType.setBackground(SelectorFactory.newShapeSelector()
                    .setShape(GradientDrawable.RECTANGLE)
                    .setCornerRadius(dimen)
                    .setDefaultBgColor(AppHolder.getApplicationContext().getResources().getColor(R.color.urgent_color))
                    .create());
        }else {
            tvMsgType.setText("普通");
            tvMsgType.setBackground(SelectorFactory.newShapeSelector()
                    .setShape(GradientDrawable.RECTANGLE)
                    .setCornerRadius(dimen)
                    .setDefaultBgColor(AppHolder.getApplicationContext().getResources().getColor(R.color.add_color))
                    .create());
        }
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.msg_title);
    }

    @Override
    public void loadSuccess(Object object) {

    }

    @Override
    public void loadFail(String message) {

    }
}
