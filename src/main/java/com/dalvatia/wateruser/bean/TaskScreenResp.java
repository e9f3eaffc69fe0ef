/*
 * Pairs one ParentBean with its list of ChildrenBean entries; the children's check flag is the
 * only state that can change.
 */
package com.dalvatia.wateruser.bean;

import java.util.List;

/**
 * 任务筛选分组：一级类型与其二级类型
 */
public class TaskScreenResp {
    private ParentBean parent;
    private List<ChildrenBean> children;

    public ParentBean getParent() {
        return parent;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * Id and name of the parent type.
     */
    public static class ParentBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * check 只是界面勾选状态，不来自服务器
     */
    public static class ChildrenBean {
        private int id;
        private String name;
        private boolean check;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * Lets the screen toggle a child's selection in place.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
