/*
 * Shows each string as a tappable text row and passes the tapped string to the listener given in
 * the constructor.
 */
package com.dalvatia.wateruser.view.releasetask;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvatia.wateruser.R;

import java.util.List;

public class JieTuAdapter extends BaseQuickAdapter<String> {

    JieTuItemClickLisetener mJieTuItemClickLisetener;
    public JieTuAdapter(int layoutResId, List<String> data,JieTuItemClickLisetener jieTuItemClickLisetener) {
        super(layoutResId, data);
        this.mJieTuItemClickLisetener = jieTuItemClickLisetener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.tv_type_txt,s);
        // A new listener is set on every bind and replaces the one from the view's earlier row, so
        // a tap on a recycled view reports the string bound to it last.
        baseViewHolder.getView(R.id.tv_type_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mJieTuItemClickLisetener.onItemClick(s);
            }
        });
    }

    interface JieTuItemClickLisetener{
        public void onItemClick(String content);
    }
}
