/*
 * Builds a title bar by inflating a header layout into itself and caching its buttons, centre
 * title, side containers and title layout. The shorter constructors chain to the three-argument
 * one, which does all of the inflation. A subclass can therefore swap the layout by overriding
 * getHeaderViewLayoutId, as long as the new layout keeps the same view ids.
 */
package com.calralia.quicklibrary.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calralia.quicklibrary.R;

/**
 * 标题栏
 */
public class TitleHeaderBar extends LinearLayout{

    private TextView mLeftBtn, mRightBtn;
    private TextView mCenterTitleTextView;
    private LinearLayout mLeftViewContainer;
    private LinearLayout mRightViewContainer;
    private CharSequence mTitle;
    private RelativeLayout mrlTitle;
    public TitleHeaderBar(Context context) {
        this(context, null);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This runs in the constructor, so an override of getHeaderViewLayoutId runs before the
        // subclass's own fields are set.
        LayoutInflater.from(context).inflate(getHeaderViewLayoutId(), this);

        mLeftViewContainer = findViewById(R.id.ly_title_bar_left);
        mRightViewContainer = findViewById(R.id.ly_title_bar_right);
        mLeftBtn = findViewById(R.id.ToolsBar_left);
        mCenterTitleTextView = findViewById(R.id.ToolsBar_title);
        mrlTitle = findViewById(R.id.rl_title);
        mRightBtn = findViewById(R.id.ToolsBar_right);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public RelativeLayout getRl_title() {
        return mrlTitle;
    }

    protected int getHeaderViewLayoutId(){
        return R.layout.comm_title_bar;
    }

    public TextView getLeftButton(){
        return mLeftBtn;
    }

    public TextView getTitleTextView(){
        return mCenterTitleTextView;
    }

    public TextView getRightButton(){
        return mRightBtn;
    }

    /**
     * The title is kept in mTitle, so getTitle returns the value last set here, not text put
     * directly on the title view.
     */
    public void setTitle(CharSequence title){
        mTitle = title;
        mCenterTitleTextView.setText(title);
    }

    public CharSequence getTitle(){
        return mTitle;
    }

    public LinearLayout getLeftViewContainer(){
        return mLeftViewContainer;
    }

    public LinearLayout getRightViewContainer(){
        return mRightViewContainer;
    }

    public void setLeftOnClickListener(OnClickListener listener){
        mLeftBtn.setOnClickListener(listener);
    }

    /**
     * The right listener goes on the whole right container rather than on mRightBtn, unlike the
     * left one.
     */
    public void setRightOnClickListener(OnClickListener listener){
        mRightViewContainer.setOnClickListener(listener);
    }
}
