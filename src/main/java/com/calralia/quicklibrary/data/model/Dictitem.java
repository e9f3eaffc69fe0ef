/*
 * Holds an id, a name and a parent id and name for one dictionary entry; only id and name have
 * getters.
 */
package com.calralia.quicklibrary.data.model;

/**
 * 字典项；dictid 为 "allid" 时表示整个分组
 */
public class Dictitem {
    private String dictid;
    private String dictname;
    private String parentId;
    private String parentName;

    /**
     * Leaves every field null.
     */
    public Dictitem() {
    }

    public Dictitem(String dictid, String dictname, String parentId, String parentName) {
        this.dictid = dictid;
        this.dictname = dictname;
        this.parentId = parentId;
        this.parentName = parentName;
    }

    public String getDictid() {
        return dictid;
    }

    public String getDictname() {
        return dictname;
    }
}
