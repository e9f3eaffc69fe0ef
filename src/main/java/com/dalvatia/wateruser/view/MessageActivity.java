/*
 * Lists messages and keeps an unread counter in the title bar's right button.
 * getUnReadCountSuccess sets the counter. A tap on an unread row marks it read locally and on the
 * server and lowers the counter, and every tap opens MessageDetailActivity with the row. Leaving
 * the screen posts RefreshMsgEvent.
 */
package com.dalvatia.wateruser.view;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calralia.quicklibrary.comm.base.BaseRecycleViewActivity;
import com.calralia.quicklibrary.comm.util.IntentUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.MessageResp;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.event.RefreshMsgEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends BaseRecycleViewActivity<MessageResp, MessagePresenter, MessageAdapter> implements MessageContract.IMessageView {
    private int mMsgCount;

    @Override
    public void initView(View view) {
        mTitleHeaderBar.getRightViewContainer().setVisibility(View.VISIBLE);
        // Shows zero until getUnReadCountSuccess reports the real count.
        mTitleHeaderBar.getRightButton().setText("未读（0）");

    }

    @Override
    public void initPresenter() {
        mPresenter = new MessagePresenter(this);
    }

    @Override
    public void initAdapter() {
        mAdapter = new MessageAdapter(R.layout.message_item, new ArrayList<MessageResp>());
    }

    @Override
    public void onRecycleItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onRecycleItemClick(adapter, view, position);

        MessageResp messageResp = mAdapter.getData().get(position);
        // Status 0 marks an unread message; a read one skips this block, so tapping it again does
        // not lower the count twice.
        if(messageResp.getStatus() == 0){
            mAdapter.getData().get(position).setStatus(1);
            mAdapter.notifyItemChanged(position);
            mPresenter.setMsgRead(messageResp.getId());
            mMsgCount--;
            mTitleHeaderBar.getRightButton().setText("未读（"+mMsgCount+"）");
        }

        // The row is read again after the status change, so the detail screen receives the item
        // with status 1.
        IntentUtil.startActivity(this, new Intent(this, MessageDetailActivity.class).putExtra(WaterConstants.COMM_CONTENT, mAdapter.getData().get(position)));
    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy on every destroy, so subscribers can refresh their message
        // state.
        EventBus.getDefault().post(new RefreshMsgEvent());
        super.onDestroy();
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.msg_title);
    }

    @Override
    public void getUnReadCountSuccess(int count) {
        mMsgCount = count;
        mTitleHeaderBar.getRightButton().setText("未读（"+count+"）");
    }


}
