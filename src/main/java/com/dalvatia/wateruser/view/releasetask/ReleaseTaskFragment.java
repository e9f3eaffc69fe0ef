/*
 * Tab fragment with entry points for releasing tasks. A tap on the common-task entry opens
 * ReleaseCommTaskActivity, and a tap on the help label toggles a popup of example task kinds below
 * it. Taps flagged by Tools.isDoubleClick are ignored.
 */
package com.dalvatia.wateruser.view.releasetask;

import android.content.Intent;
import android.view.View;

import com.calralia.quicklibrary.comm.base.BaseFragment;
import com.calralia.quicklibrary.comm.util.IntentUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.util.Tools;
import com.dalvatia.wateruser.widget.TextPopUpWindow;

public class ReleaseTaskFragment extends BaseFragment implements View.OnClickListener {

    private TextPopUpWindow mTextPopUpWindow;
    private View mViewWhat;

    @Override
    public int getLayoutId() {
        return R.layout.release_task_fragment;
    }

    @Override
    public void initView(View parentView) {
         View llComm=findView(R.id.ll_release_comm);
         View llStage=findView(R.id.ll_release_stage);
        mViewWhat=findView(R.id.tv_what);
        mViewWhat.setOnClickListener(this);
        llComm.setOnClickListener(this);
        llStage.setOnClickListener(this);

        // Built once here and reused, so the help label can toggle the same popup on and off.
        mTextPopUpWindow=new TextPopUpWindow(getActivity(),"微信（投票,阅读,关注,留言,转发,授权,试玩等）砍价（拼多多,京东,携程,等）短视频,微博,淘宝（关注,点赞,留言等）注册,电商,高价等");

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void loadSuccess(Object o) {

    }

    @Override
    public void loadFail(String errMsg) {

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(!Tools.isDoubleClick()){
            if(id==R.id.ll_release_comm){
                IntentUtil.startActivity(getActivity(),new Intent(getActivity(), ReleaseCommTaskActivity.class));
            }else if(id==R.id.tv_what){
                // A second tap on the label closes the popup that the first tap opened.
                if(mTextPopUpWindow.isShowing()){
                    mTextPopUpWindow.dismiss();
                }else {
                    mTextPopUpWindow.showAsDropDown(mViewWhat);
                }
            }
        }
    }
}
