/*
 * Binds each coin record row: the description, a date-time built from a timestamp in seconds, and
 * the signed amount. The type given at construction picks one of two sign rules. Only type 1 shows
 * an icon, chosen by the record's own type.
 */
package com.dalvatia.wateruser.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calralia.quicklibrary.comm.util.DateUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.CoinDetailResp;

import java.util.Date;
import java.util.List;

/**
 * @描述 水币明细Adapter
 */
public class CoinDetailAdapter extends BaseQuickAdapter<CoinDetailResp> {
    /**
     * Fixed at construction and read by convert for every row, so one adapter instance serves only
     * one kind of list.
     */
    int mType;

    //mType 水币类型，1=》余额 2=》发布赏金

    public CoinDetailAdapter(int layoutResId, List<CoinDetailResp> data, int type) {
        super(layoutResId, data);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CoinDetailResp coinDetailResp) {
        TextView tvNum = baseViewHolder.getView(R.id.tv_num);
        ImageView ivDetail = baseViewHolder.getView(R.id.iv_detail);
        baseViewHolder.setText(R.id.tv_detail_title, coinDetailResp.getDesc());
        // getTimestamp is in seconds. Multiplying by 1000L gives the milliseconds Date expects and
        // keeps the product in long arithmetic, so 60 becomes 60000 ms and large values do not
        // overflow int.
        baseViewHolder.setText(R.id.tv_detail_time, DateUtil.formatDate(new Date(coinDetailResp.getTimestamp() * 1000L), "yyyy-MM-dd HH:mm:ss"));
        // Every branch sets both the text and the selected state, because row views are reused and
        // would otherwise keep the previous row's values.
        if (mType == 1) {//余额
            ivDetail.setVisibility(View.VISIBLE);
            // Record types 5 and 6 count as outgoing here: the amount gets a minus sign and the
            // view is selected, so type 5 with money 3 shows "-3".
            if (coinDetailResp.getType() == 5) {
                tvNum.setText("-" + coinDetailResp.getMoney());
                tvNum.setSelected(true);
                ivDetail.setImageResource(R.mipmap.img_img5);
            } else if (coinDetailResp.getType() == 6) {
                tvNum.setText("-" + coinDetailResp.getMoney());
                tvNum.setSelected(true);
                ivDetail.setImageResource(R.mipmap.img_tixian);
            } else {
                tvNum.setText("+" + coinDetailResp.getMoney());
                tvNum.setSelected(false);
                // Incoming types 1 to 4 each have their own icon, and any other type falls back to
                // the type 1 icon.
                switch (coinDetailResp.getType()) {
                    case 1:
                        ivDetail.setImageResource(R.mipmap.img_img1);
                        break;
                    case 2:
                        ivDetail.setImageResource(R.mipmap.img_img2);
                        break;
                    case 3:
                        ivDetail.setImageResource(R.mipmap.img_img3);
                        break;
                    case 4:
                        ivDetail.setImageResource(R.mipmap.img_img4);
                        break;
                    default:
                        ivDetail.setImageResource(R.mipmap.img_img1);
                        break;
                }
            }
        } else {
            // GONE removes the icon and the space it takes from the row in this mode.
            ivDetail.setVisibility(View.GONE);
            // 类型 1、3、5 为增加，其余为减少
            if (coinDetailResp.getType() == 1 || coinDetailResp.getType() == 3 || coinDetailResp.getType() == 5) {
                tvNum.setText("+" + coinDetailResp.getMoney());
                tvNum.setSelected(false);
            } else {
                tvNum.setText("-" + coinDetailResp.getMoney());
                tvNum.setSelected(true);
            }
        }
    }
}
