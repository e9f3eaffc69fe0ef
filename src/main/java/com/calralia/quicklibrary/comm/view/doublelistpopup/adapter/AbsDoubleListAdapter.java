/*
 * Binds Dictitem names to list rows and highlights one selected row. The selection is kept as a
 * position plus the name found there, and a row is highlighted only when both match, so a stale
 * position over changed data shows no highlight. Row taps update the selection, redraw, then
 * report the position to OnItemClickListener.
 */
package com.calralia.quicklibrary.comm.view.doublelistpopup.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.base.adapter.BGAAdapterViewAdapter;
import com.calralia.quicklibrary.comm.base.adapter.BGAViewHolderHelper;
import com.calralia.quicklibrary.comm.util.SystemManageUtil;
import com.calralia.quicklibrary.data.model.Dictitem;
import com.melmerio.core.AppHolder;

/**
 * 通用双列表适配器
 *
 */
public class AbsDoubleListAdapter extends BGAAdapterViewAdapter<Dictitem> {
    /**
     * -1 means no selection; a position beyond the current count is stored as given, but
     * selectedText is then cleared.
     */
    private int selectedPos = -1;
    private String selectedText = "";
    private OnItemClickListener mOnItemClickListener;

    public AbsDoubleListAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    public void setSelectedPosition(int position) {
        selectedPos = position;
        // Only a valid position redraws; clearing the selection or an out-of-range position
        // updates the fields without notifying.
        if (getDatas() == null || position >= getCount() || selectedPos == -1) {
            selectedText = "";
        } else {
            selectedText = getItem(position).getDictname();
            notifyDataSetChanged();
        }
    }

    /**
     * Same bookkeeping as setSelectedPosition but never redraws, for callers that reload the data
     * themselves.
     */
    public void setSelectedPositionNoNotify(int position) {
        selectedPos = position;
        if (getDatas() == null || selectedPos == -1 || position >= getCount()) {
            selectedText = "";
        } else {
            selectedText = getItem(position).getDictname();
        }
    }
    public int getSelectedPosition(){
        // Reports -1 whenever the stored position does not fall inside the current data.
        return (getDatas() == null || selectedPos == -1 || selectedPos >= getCount())?-1:selectedPos;
    }
    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, final int position, final Dictitem model) {
        TextView txtName = viewHolderHelper.getTextView(R.id.txt_name);
        txtName.setText(model.getDictname());
        // Example: selection at 2 named "A"; if the data is replaced and row 2 is now "B", row 2
        // stays unhighlighted.
        if (selectedPos != -1 && selectedPos == position
                && selectedText != null && selectedText.equals(model.getDictname())) {
            txtName.setTextColor(SystemManageUtil.getColorPrimary(mContext,R.attr.colorPrimary));
            txtName.setBackgroundDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_double_list_shape));
        } else {
            txtName.setTextColor(AppHolder.getApplicationContext().getResources().getColor(SystemManageUtil.getColorPrimary(mContext, R.attr.textColor)));
            txtName.setBackgroundDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_list_item_day_background));
        }
        txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs after the highlight is set, so a listener reading
                // getSelectedPosition sees the tapped row.
                selectedPos = position;
                setSelectedPosition(selectedPos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, selectedPos);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        public abstract void onItemClick(View view, int position);
    }
}
