/*
 * RecyclerView adapter that shows each first-level type's name and forwards a tap on that text to
 * the listener given at construction.
 */
package com.dalvatia.wateruser.view.releasetask;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.OneTypeResp;

import java.util.List;

public class OneTypeAdapter extends BaseQuickAdapter<OneTypeResp> {

    OneTypeItemClickListener mOneTypeItemClickListener;
    public OneTypeAdapter(int layoutResId, List<OneTypeResp> data,OneTypeItemClickListener oneTypeItemClickListener) {
        super(layoutResId, data);
        mOneTypeItemClickListener=oneTypeItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final OneTypeResp oneTypeResp) {
        baseViewHolder.setText(R.id.tv_type_txt,oneTypeResp.getName());
        // The click is bound to the text view, not the whole row, and captures this row's item.
        // The listener must be non-null or the tap throws.
        baseViewHolder.getView(R.id.tv_type_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOneTypeItemClickListener.onItemClick(oneTypeResp);
            }
        });
    }

    interface OneTypeItemClickListener{
            void onItemClick(OneTypeResp oneTypeResp);
    }
}
