/*
 * Read-only row with the record id, task id and title, a nested type holder, time, status code and
 * an integer waterMoney value.
 */
package com.dalvatia.wateruser.bean;

/**
 * 我的任务列表的一行；timestamp 为秒，status 0-6
 */
public class MyTaskResp {
    private int id;
    private int taskId;
    private String taskTitle;
    private TaskTypeBean taskType;
    private long timestamp;
    private int status;
    private int waterMoney;

    public int getId() {
        return id;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public TaskTypeBean getTaskType() {
        return taskType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public int getWaterMoney() {
        return waterMoney;
    }

    /**
     * Carries only the image URL of the task type.
     */
    public static class TaskTypeBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
