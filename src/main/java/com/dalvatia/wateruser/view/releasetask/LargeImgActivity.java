/*
 * Shows a swipeable pager of images whose URLs come from the launching Intent, plus a complaint
 * button that is visible only when the Intent's status extra is 1. Tapping the button asks
 * LargeImgPresenter for complaint reasons. getReasonSuccess stores that list and shows
 * ScreenPopWindow centred above the button. Picking a reason calls tousuTask with mId and the
 * reason's id. tousuSuccess then disables and relabels the button and closes the popup. The reason
 * list field and the popup are shared by these callbacks, and the popup is first built only after
 * a reason list has arrived.
 */
package com.dalvatia.wateruser.view.releasetask;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.calralia.quicklibrary.comm.base.BaseActivity;
import com.calralia.quicklibrary.comm.util.GlideImageLoaderUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.TousuReasonResp;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.util.Tools;

import java.util.List;

public class LargeImgActivity extends BaseActivity<String,LargeImgPresenter>implements LargeImgContract.ILargeImgView,View.OnClickListener{


    private ViewPager mVpImg;
    private TextView mTvTousu;
    /**
     * Replaced on every getReasonSuccess; the popup's click handler reads it by row index when a
     * reason is picked.
     */
    private List<TousuReasonResp> mTousuReasonRespList;
    /**
     * Created lazily on the first reason response and reused afterwards.
     */
    private ScreenPopWindow mScreenPopWindow;
    /**
     * One transparent background shared by the popup, so outside touches can dismiss it.
     */
    private ColorDrawable mColorDrawable=new ColorDrawable(Color.TRANSPARENT);
    /**
     * Id sent with a complaint; it defaults to 0 when the Intent lacks the extra.
     */
    private int mId;

    @Override
    public int getLayoutId() {
        return R.layout.large_img_activity;
    }

    @Override
    public void initView(View parentView) {

        // May be null if the extra is absent; MyAdapter then reports zero pages.
        String [] data=getIntent().getStringArrayExtra(WaterConstants.COMM_CONTENT);
        mId=getIntent().getIntExtra(WaterConstants.COMM_DATA,0);
        int status=getIntent().getIntExtra(WaterConstants.COMM_DATA_2,0);
        mVpImg=findViewById(R.id.vp_img);
        mTvTousu=findViewById(R.id.tv_tousu);
        // A missing status extra reads as 0, so the button stays hidden unless the caller passes
        // exactly 1.
        if(status==1){
            mTvTousu.setVisibility(View.VISIBLE);
        }else {
            mTvTousu.setVisibility(View.GONE);
        }
        MyAdapter myAdapter=new MyAdapter(data);
        mVpImg.setAdapter(myAdapter);
        mTvTousu.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        mPresenter=new LargeImgPresenter(this);
    }

    @Override
    public void loadSuccess(String response) {

    }

    @Override
    public void loadFail(String errMsg) {

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Repeated taps caught by Tools.isDoubleClick are ignored, so a burst of taps does not
        // fire several reason requests.
        if(!Tools.isDoubleClick()){
            if(id==R.id.tv_tousu){
                mPresenter.getReason();
            }
        }

    }

    @Override
    public void tousuSuccess() {

        // Disabling the button blocks a second complaint from this screen; the selected state lets
        // the layout style it as done.
        mTvTousu.setEnabled(false);
        mTvTousu.setSelected(true);
        mTvTousu.setText("已投诉");
        // Reached only after tousuTask, which is called only from a row click inside the popup, so
        // the popup already exists here.
        mScreenPopWindow.dismiss();
    }

    @Override
    public void getReasonSuccess(List<TousuReasonResp> response) {

        mTousuReasonRespList=response;
        // The first response builds the popup, and its adapter takes the list held at that moment;
        // later responses only reshow the same popup.
        if(null==mScreenPopWindow) {
            mScreenPopWindow = new ScreenPopWindow(this);
            mScreenPopWindow.showUp(mTvTousu);
        }else {
            mScreenPopWindow.showUp(mTvTousu);
        }
    }

    /**
     * Popup listing complaint reasons; its size is measured once at construction so showUp can
     * place it above the anchor.
     */
    private class ScreenPopWindow extends PopupWindow {

        private int popupWidth;
        private int popupHeight;

        public ScreenPopWindow(Context context) {
            super(context);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.tousu_pop_layout, null);

            RecyclerView rvTousu=popupView.findViewById(R.id.rv_tousu);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
            rvTousu.setLayoutManager(linearLayoutManager);
            // Must run after mTousuReasonRespList is set, which getReasonSuccess does before
            // constructing this popup.
            TousuAdapter tousuAdapter=new TousuAdapter(R.layout.tousu_item,mTousuReasonRespList);
            rvTousu.setAdapter(tousuAdapter);
            rvTousu.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                    // The row index i selects the reason from the activity's current list; its id
                    // is sent as a string together with mId.
                    mPresenter.tousuTask(mId,mTousuReasonRespList.get(i).getId()+"");
                }

                @Override
                public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                }

                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                }
            });
            // 设置弹出窗体的View
            this.setContentView(popupView);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            // 透明背景
            this.setBackgroundDrawable(mColorDrawable);

            // Measuring with UNSPECIFIED specs gives the content's natural size before the popup
            // is shown, which showUp needs to compute its offset.
            popupView.measure(
                    View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));

            popupHeight =popupView.getMeasuredHeight();
            popupWidth =popupView.getMeasuredWidth();
        }

        @Override
        public void showAsDropDown(View anchor) {
            // On API 24 and above, the height is set to the space between the anchor's bottom edge
            // and the screen bottom. For example, a 1920 px tall screen with the anchor ending at
            // 400 gives 1520.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor);
        }

        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff) {
            // Same height adjustment as the one-argument overload, applied before the offset form
            // is shown.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor, xoff, yoff);
        }

        /**
         * Uses showAtLocation, so the showAsDropDown overrides do not apply here. For example, an
         * anchor at x=100 with width 200 and a popup 160 wide gives x = 100+100-80 = 120; y is the
         * anchor's top minus the popup height, so the popup sits just above it.
         */
        public void showUp(View v) {
            int []location=new int[2];
            v.getLocationOnScreen(location);

            showAtLocation(v,Gravity.NO_GRAVITY,location[0]+v.getWidth()/2- popupWidth /2,location[1]- popupHeight);
        }
    }

    @Override
    public String getToolBarTitle() {
        return "大图查看";
    }

    /**
     * One page per URL. Each page is a freshly inflated ImageView layout that Glide fills.
     */
    class MyAdapter extends PagerAdapter {

        private String [] mData;
        public MyAdapter(String urls[]) {
            mData=urls;
        }

        @Override
        public int getCount() {
            // A null URL array yields an empty pager instead of a crash.
            return mData != null ? mData.length : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page View itself as
            // the key object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with attachToRoot false and added manually below, so the returned view is
            // the page and not the container.
            View view = LayoutInflater.from(LargeImgActivity.this).inflate(R.layout.large_img_item, container,false);
            ImageView iv=view.findViewById(R.id.iv_large);
            GlideImageLoaderUtil.displayDefalutImage(LargeImgActivity.this,mData[position],iv);
            container.addView(view);
            return view;
        }

    }
}
