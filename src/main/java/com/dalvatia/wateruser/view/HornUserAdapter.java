/*
 * Binds one MyInviteResp to a row of the invite list, filling the name and phone text and loading
 * the head image through GlideImageLoaderUtil.
 */
package com.dalvatia.wateruser.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calralia.quicklibrary.comm.util.GlideImageLoaderUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.MyInviteResp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HornUserAdapter extends BaseQuickAdapter<MyInviteResp> {
    public HornUserAdapter(int layoutResId, List<MyInviteResp> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyInviteResp item) {
        helper.setText(R.id.tv_invite_name,item.getNickname());
        helper.setText(R.id.tv_invite_phone,item.getPhone());

        // The row layout must hold iv_user_head as a CircleImageView, or this assignment fails
        // with a ClassCastException.
        CircleImageView civ_head = helper.getView(R.id.iv_user_head);
        GlideImageLoaderUtil.displayDefalutImage(mContext,item.getHeadImgUrl(),civ_head);
    }
}
