/*
 * Fills each list row's reason text from a TousuReasonResp; the caller supplies the row layout
 * through layoutResId.
 */
package com.dalvatia.wateruser.view.releasetask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.TousuReasonResp;

import java.util.List;

public class TousuAdapter extends BaseQuickAdapter<TousuReasonResp>{

    public TousuAdapter(int layoutResId, List<TousuReasonResp> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TousuReasonResp tousuReasonResp) {

        baseViewHolder.setText(R.id.tv_reason,tousuReasonResp.getReason());

    }
}
