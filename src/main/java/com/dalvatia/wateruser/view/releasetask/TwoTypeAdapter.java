/*
 * Shows each TwoTypeResp's name and sends taps on that text to the listener given at construction,
 * passing along the tapped item.
 */
package com.dalvatia.wateruser.view.releasetask;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.TwoTypeResp;

import java.util.List;

public class TwoTypeAdapter extends BaseQuickAdapter<TwoTypeResp> {

    /**
     * Must be non-null, because the click handler calls it without a check and a null listener
     * would throw on the first tap.
     */
    TwoTypeItemClickListener mTwoTypeItemClickListener;

    public TwoTypeAdapter(int layoutResId, List<TwoTypeResp> data, TwoTypeItemClickListener twoTypeItemClickListener) {
        super(layoutResId, data);
        this.mTwoTypeItemClickListener = twoTypeItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final TwoTypeResp twoTypeResp) {

        baseViewHolder.setText(R.id.tv_type_txt,twoTypeResp.getName());

        // The handler is attached to the text view, not the whole row, so taps outside the text
        // are not reported.
        baseViewHolder.getView(R.id.tv_type_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTwoTypeItemClickListener.onItemClick(twoTypeResp);
            }
        });
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface TwoTypeItemClickListener{

        public void onItemClick(TwoTypeResp twoTypeResp);
    }
}
