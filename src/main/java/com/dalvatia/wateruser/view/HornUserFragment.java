/*
 * Shows the user's invite list under an invite image and shares an invite page through IWXAPI.
 * initView requests the header data, and getInviteMainSuccess loads its QR code image and keeps
 * the response. Only after that does a tap on fl_invite build and send a share request. The list
 * rows come from HornUserPresenter.getInviteList and are drawn by HornUserAdapter.
 */
package com.dalvatia.wateruser.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.calralia.quicklibrary.comm.base.BaseRecycleViewFragment;
import com.calralia.quicklibrary.comm.util.GlideImageLoaderUtil;
import com.calralia.quicklibrary.comm.util.StringUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.InviteMainResp;
import com.dalvatia.wateruser.bean.MyInviteResp;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.util.Tools;
import com.dalvatia.wateruser.util.Util;

import java.util.ArrayList;

public class HornUserFragment extends BaseRecycleViewFragment<MyInviteResp, HornUserPresenter, HornUserAdapter> implements HornUserContract.IHornUserView, View.OnClickListener {
    private ImageView mIvInvite;
    /**
     * Null until getInviteMainSuccess runs; onClick uses it as the gate for sharing.
     */
    private InviteMainResp mMainResp;
    private IWXAPI api;

    @Override
    public void initView(View view) {
        api = WXAPIFactory.createWXAPI(getActivity(), WaterConstants.WX_APP_ID, false);
        mIvInvite = findView(R.id.iv_invite_img);
        findView(R.id.fl_invite).setOnClickListener(this);

        // Fires the header request, whose result comes back on the main thread through
        // getInviteMainSuccess.
        mPresenter.getInviteMain();
    }

    @Override
    public void initPresenter() {
        mPresenter = new HornUserPresenter(this);
    }

    @Override
    public void initAdapter() {
        mAdapter = new HornUserAdapter(R.layout.my_invite_item,new ArrayList<MyInviteResp>());
    }


    @Override
    public int getLayoutId() {
        return R.layout.horn_user_fragment;
    }

    @Override
    public void getInviteMainSuccess(InviteMainResp inviteMainResp) {
        GlideImageLoaderUtil.displayDefalutImage(getActivity(),inviteMainResp.getQrcodeUrl(),mIvInvite);
        mMainResp = inviteMainResp;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(!Tools.isDoubleClick()){
            if(id == R.id.fl_invite){
                if(mMainResp != null){
                    share();
                }
            }
        }
    }

    private void share() {
        WXWebpageObject webpage = new WXWebpageObject();
        // Prefers the invite URL and falls back to the QR code URL when it is empty, so a response
        // with only a QR code still shares a link.
        webpage.webpageUrl = StringUtil.isNotEmpty(mMainResp.getInviteUrl()) ? mMainResp.getInviteUrl() : mMainResp.getQrcodeUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mMainResp.getInviteTitle();
        msg.description = "加入水滴手赚";
        // The thumbnail is the bundled logo, decoded on each share and turned into bytes by
        // Util.bmpToByteArray.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.img_logo);
        msg.thumbData = Util.bmpToByteArray(thumb, true);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share1";
        req.message = msg;
        api.sendReq(req);

    }
}
