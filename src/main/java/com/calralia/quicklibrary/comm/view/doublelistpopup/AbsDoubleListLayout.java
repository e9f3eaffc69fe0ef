/*
 * Shows two side-by-side lists: groups on the left and, once a group with children is picked, that
 * group's children on the right. Input arrives as GroupDictitem lists, which initData flattens
 * into groupList plus a SparseArray of child lists keyed by group position; refreshData then
 * pushes both into the adapters. A tap on a group without children, or on any child, goes to
 * OnSelectListener; a tap on a group with children only refills the right list. groupPos ties the
 * two lists together and must point at the group whose children are shown, because child clicks
 * read that group's id and name.
 */
package com.calralia.quicklibrary.comm.view.doublelistpopup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.calralia.quicklibrary.comm.view.doublelistpopup.adapter.AbsDoubleListAdapter;
import com.calralia.quicklibrary.data.model.Dictitem;
import com.melmerio.core.AppHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 双列表view
 */
public class AbsDoubleListLayout extends LinearLayout {
    private ListView groupListView, childListView;
    private AbsDoubleListAdapter groupLvAdapter, childLvAdapter;
    private OnSelectListener mOnSelectListener;
    /**
     * Holds every group added so far; no method here removes entries, so positions stay stable
     * across addData calls.
     */
    private ArrayList<Dictitem> groupList = new ArrayList<>();
    /**
     * Key is a group's index in groupList; a null value marks a group with no children, so size()
     * still equals the number of groups.
     */
    private SparseArray<LinkedList<Dictitem>> groupIdChildList = new SparseArray<>();
    private Dictitem selectDictitem = new Dictitem();
    /**
     * -1 means nothing selected; groupPos is set when a group with children is chosen, and
     * childPos is reapplied to the child adapter in refreshData.
     */
    private int groupPos = -1, childPos = -1;


    public AbsDoubleListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public AbsDoubleListLayout(Context context, List<GroupDictitem> dicts) {
        super(context);
        init(context, dicts);
    }

    private void init(Context context, List<GroupDictitem> dicts) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.comm_double_list_title_drop_layout, this, true);

        groupListView = this.findViewById(R.id.lv_title_drop_list_left);
        childListView = this.findViewById(R.id.lv_title_drop_list_right);

        groupLvAdapter = new AbsDoubleListAdapter(context, R.layout.comm_double_list_item);
        groupLvAdapter.setOnItemClickListener(new AbsDoubleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Rejects positions past the known groups; since every group has an entry, this
                // bound matches groupList's size.
                if (pos < groupIdChildList.size()) {
                    // A childless group is itself the final choice, so it goes straight to the
                    // listener and the right list keeps its current items.
                    if (groupIdChildList.get(pos) == null) {
                        if (mOnSelectListener != null)
                            mOnSelectListener.getSelectedDictitem(groupList.get(pos));
                    } else {
                        // Remember the group before refilling, since child clicks build their
                        // result from groupList.get(groupPos).
                        groupPos = pos;
                        childLvAdapter.clear();
                        childLvAdapter.addMoreDatas(groupIdChildList.get(groupPos));
                    }
                }
            }
        });
        groupListView.setAdapter(groupLvAdapter);

        childLvAdapter = new AbsDoubleListAdapter(context, R.layout.comm_double_list_item);
        childLvAdapter.setOnItemClickListener(new AbsDoubleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                selectDictitem = childLvAdapter.getItem(pos);
                if (mOnSelectListener != null) {
                    String showText;
                    // The "allid" child stands for the whole group, so the group's name is shown
                    // instead of the child's.
                    if ("allid".equals(selectDictitem.getDictid())) {
                        showText = groupList.get(groupPos).getDictname();
                    } else {
                        showText = selectDictitem.getDictname();
                    }
                    // The result joins the child's id and display text with the owning group's id
                    // and name, so the listener gets both levels in one object.
                    Dictitem selectDict = new Dictitem(selectDictitem.getDictid(),
                             showText,
                            groupList.get(groupPos).getDictid(), groupList.get(groupPos).getDictname());
                    mOnSelectListener.getSelectedDictitem(selectDict);
                }

            }
        });
        childListView.setAdapter(childLvAdapter);
        // With the attribute-set constructor dicts is null, so both lists stay empty until addData
        // is called.
        if (dicts != null) {
            initData(dicts);
            refreshData();
        }
    }

    /**
     * 设置选中的group的item
     *
     * @param num position
     */
    public void setSelectGroup(int num) {
        // Does the same as tapping a group, highlighting and notifying, but without the tap path's
        // bounds check, so num must be a valid group index.
        groupLvAdapter.setSelectedPosition(num);
        if (groupIdChildList.get(num) == null) {
            if (mOnSelectListener != null)
                mOnSelectListener.getSelectedDictitem(groupList.get(num));
        } else {
            groupPos = num;
            childLvAdapter.clear();
            childLvAdapter.addMoreDatas(groupIdChildList.get(groupPos));
        }
    }

    /**
     * Map keys are positions in groupList, which keeps growing across calls.
     */
    private void initData(List<GroupDictitem> dicts) {
        for (int i = 0; i < dicts.size(); i++) {
            groupList.add(dicts.get(i).getGroupDict());
            if (dicts.get(i).getChildDictList() != null && dicts.get(i).getChildDictList().size() > 0) {
                LinkedList<Dictitem> children = new LinkedList<>();
                for (int j = 0; j < dicts.get(i).getChildDictList().size(); j++) {
                    children.add(dicts.get(i).getChildDictList().get(j));
                }
                // Key is the new group's index: two groups in a first call get keys 0 and 1, three
                // in a second call get 2, 3 and 4.
                groupIdChildList.put(groupList.size() - 1, children);
            } else {
                // Storing null rather than skipping keeps the keys contiguous and lets the tap
                // handlers spot a leaf group by a null lookup.
                groupIdChildList.put(groupList.size() - 1, null);
            }
        }
    }

    public void addData(List<GroupDictitem> dicts) {
        initData(dicts);
        refreshData();
    }

    public void refreshData() {
        if (groupList != null) {
            groupLvAdapter.clear();
            groupLvAdapter.addMoreDatas(groupList);
            // Reapplies the earlier group highlight to the rebuilt list; -1 clears it.
            groupLvAdapter.setSelectedPositionNoNotify(groupPos);
            // Refill the right list only for a selected group with children; with groupPos at -1
            // the right list keeps its current items.
            if (groupPos < groupIdChildList.size() && groupIdChildList.get(groupPos) != null && groupPos != -1) {
                childLvAdapter.clear();
                childLvAdapter.addMoreDatas(groupIdChildList.get(groupPos));
            }
            childLvAdapter.setSelectedPositionNoNotify(childPos);
            // Keeps selectDictitem in step with the restored child selection; -1 or an index past
            // the new child count leaves it unchanged.
            if (childPos < childLvAdapter.getCount() && childPos != -1) {
                selectDictitem = childLvAdapter.getItem(childPos);
            }
            setDefaultSelect();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDefaultSelect() {
        groupListView.setSelection(groupPos);
        childListView.setSelection(childPos);
    }

    /**
     * Returns the last tapped or restored child as the adapter holds it, not the combined item
     * sent to the listener.
     */
    public Dictitem getShowText() {
        return selectDictitem;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void getSelectedDictitem(Dictitem dictitem);
    }

    /**
     * 获取第一层list的高度
     * @return height
     */
    public int getGroupListViewHeight() {
        // Stays 0 and shows a no-data toast when the group list is empty.
        int height = 0;
        int count = groupLvAdapter.getCount();
        if (count < 1) {
            ToastUtil.longShow(AppHolder.getApplicationContext().getResources().getString(R.string.no_more_data));
        } else {
            // Measures only the first row and treats every row as having its height.
            View view = groupLvAdapter.getView(0, null, groupListView);
            view.measure(0, 0);
            // The height is always computed for seven rows, whatever the item count: 40 px rows, 1
            // px dividers and no padding give 40*7 + 1*6 = 286.
            count = count == 7 ? count : 7;
            height = view.getMeasuredHeight() * count + (groupListView.getDividerHeight() * (count - 1))
                    + groupListView.getPaddingTop() + groupListView.getPaddingBottom();
        }
        return height;
    }
}
