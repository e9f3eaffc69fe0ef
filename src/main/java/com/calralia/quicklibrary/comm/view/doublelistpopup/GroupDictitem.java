/*
 * Pairs one group item with its optional children; a null or empty child list makes the group
 * selectable by itself in AbsDoubleListLayout.
 */
package com.calralia.quicklibrary.comm.view.doublelistpopup;

import com.calralia.quicklibrary.data.model.Dictitem;

import java.util.List;

/**
 * 字典定义
 *
 */
public class GroupDictitem {
    private Dictitem groupDict;
    private List<Dictitem> childDictList;

    public Dictitem getGroupDict() {
        return groupDict;
    }

    public void setGroupDict(Dictitem groupDict) {
        this.groupDict = groupDict;
    }

    public List<Dictitem> getChildDictList() {
        return childDictList;
    }

    public void setChildDictList(List<Dictitem> childDictList) {
        this.childDictList = childDictList;
    }
}
