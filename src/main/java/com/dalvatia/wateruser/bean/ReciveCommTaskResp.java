/*
 * Holds two nested records: a task, and the receive record tied to it. All values are plain fields
 * that are reached only through getters and setters, with no checks and no derived values. The
 * outer class only pairs the two, and getTask and getReceiveTask return whatever was last set, or
 * null if nothing was. Number fields that were never set read as 0, so a caller cannot tell them
 * apart from a real zero. Several receive-record fields are typed Object, so their values come
 * back untyped and must be checked before any cast.
 */
package com.dalvatia.wateruser.bean;

public class ReciveCommTaskResp {
    /**
     * Null until setTask is called, because nothing in this class creates a TaskBean.
     */
    private TaskBean task;
    /**
     * Stored beside task, but nothing here checks that its taskId matches the id of task.
     */
    private ReceiveTaskBean receiveTask;

    public TaskBean getTask() {
        return task;
    }

    public void setTask(TaskBean task) {
        this.task = task;
    }

    public ReceiveTaskBean getReceiveTask() {
        return receiveTask;
    }

    public void setReceiveTask(ReceiveTaskBean receiveTask) {
        this.receiveTask = receiveTask;
    }

    /**
     * Task record holding money amounts, quota counts, region ids and time values, each a bare
     * field with its own getter and setter.
     */
    public static class TaskBean {
        /**
         * The money fields addMoney, baseMoney, releaseMoney and waterMoney are kept separately,
         * and no getter here adds them or derives one from another.
         */
        private int addMoney;
        private int baseMoney;
        /**
         * Held as an int, unlike timestamp, which is a long, so the two time values have different
         * ranges.
         */
        private int canReceiveTimestamp;
        private int cityId;
        /**
         * The four count fields are independent tallies, and nothing here keeps them in step with
         * number or leftNumber.
         */
        private int countComplete;
        private int countFailure;
        private int countGiveUp;
        private int countUpload;
        private String descri;
        private String exampleUrl;
        private int id;
        /**
         * isNormal and isTop are plain ints, so the setters accept any value, not only 0 or 1.
         */
        private int isNormal;
        private int isTop;
        /**
         * leftNumber and number are separate fields, and setting one does not update the other.
         */
        private int leftNumber;
        private String link;
        private int minuteLimit;
        private int number;
        private int provinceId;
        /**
         * Typed Object, so getQrcodeUrl returns whatever was stored, possibly a String or null,
         * and callers must test the type before casting.
         */
        private Object qrcodeUrl;
        private int releaseMoney;
        private int screenshot;
        private int speed;
        private int status;
        private int taskTypeId;
        /**
         * The only long field in TaskBean, while the other time values, canReceiveTimestamp and
         * topEndTimestamp, are int.
         */
        private long timestamp;
        private String title;
        private int topEndTimestamp;
        private int userId;
        private int waterMoney;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBaseMoney() {
            return baseMoney;
        }

        public void setBaseMoney(int baseMoney) {
            this.baseMoney = baseMoney;
        }

        public int getAddMoney() {
            return addMoney;
        }

        public void setAddMoney(int addMoney) {
            this.addMoney = addMoney;
        }

        public int getReleaseMoney() {
            return releaseMoney;
        }

        public void setReleaseMoney(int releaseMoney) {
            this.releaseMoney = releaseMoney;
        }

        public int getWaterMoney() {
            return waterMoney;
        }

        public void setWaterMoney(int waterMoney) {
            this.waterMoney = waterMoney;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getLeftNumber() {
            return leftNumber;
        }

        public void setLeftNumber(int leftNumber) {
            this.leftNumber = leftNumber;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public int getScreenshot() {
            return screenshot;
        }

        public void setScreenshot(int screenshot) {
            this.screenshot = screenshot;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public Object getQrcodeUrl() {
            return qrcodeUrl;
        }

        public void setQrcodeUrl(Object qrcodeUrl) {
            this.qrcodeUrl = qrcodeUrl;
        }

        public String getExampleUrl() {
            return exampleUrl;
        }

        public void setExampleUrl(String exampleUrl) {
            this.exampleUrl = exampleUrl;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getDescri() {
            return descri;
        }

        public void setDescri(String descri) {
            this.descri = descri;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTopEndTimestamp() {
            return topEndTimestamp;
        }

        public void setTopEndTimestamp(int topEndTimestamp) {
            this.topEndTimestamp = topEndTimestamp;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public int getIsNormal() {
            return isNormal;
        }

        public void setIsNormal(int isNormal) {
            this.isNormal = isNormal;
        }

        public int getMinuteLimit() {
            return minuteLimit;
        }

        public void setMinuteLimit(int minuteLimit) {
            this.minuteLimit = minuteLimit;
        }

        public int getTaskTypeId() {
            return taskTypeId;
        }

        public void setTaskTypeId(int taskTypeId) {
            this.taskTypeId = taskTypeId;
        }

        public int getCanReceiveTimestamp() {
            return canReceiveTimestamp;
        }

        public void setCanReceiveTimestamp(int canReceiveTimestamp) {
            this.canReceiveTimestamp = canReceiveTimestamp;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getCountComplete() {
            return countComplete;
        }

        public void setCountComplete(int countComplete) {
            this.countComplete = countComplete;
        }

        public int getCountUpload() {
            return countUpload;
        }

        public void setCountUpload(int countUpload) {
            this.countUpload = countUpload;
        }

        public int getCountGiveUp() {
            return countGiveUp;
        }

        public void setCountGiveUp(int countGiveUp) {
            this.countGiveUp = countGiveUp;
        }

        public int getCountFailure() {
            return countFailure;
        }

        public void setCountFailure(int countFailure) {
            this.countFailure = countFailure;
        }
    }

    /**
     * Receive record that points at a task through taskId, with its own id, userId and waterMoney
     * that are not kept in step with TaskBean.
     */
    public static class ReceiveTaskBean {
        private int id;
        /**
         * Five of the twelve fields here are Object (isStage, postTimestamp, screenshotUrl, stage
         * and status), so they come back untyped, and an unset one reads as null rather than 0.
         */
        private Object isStage;
        private Object postTimestamp;
        private Object screenshotUrl;
        private Object stage;
        private Object status;
        /**
         * Refers to a task by number only, and nothing here resolves it to a TaskBean.
         */
        private int taskId;
        private String taskTitle;
        private int taskTypeId;
        /**
         * An int here while TaskBean.timestamp is a long, so copying a value from that field into
         * this one narrows it.
         */
        private int timestamp;
        private int userId;
        /**
         * A separate copy of the amount, and changing TaskBean.waterMoney does not change it.
         */
        private int waterMoney;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getWaterMoney() {
            return waterMoney;
        }

        public void setWaterMoney(int waterMoney) {
            this.waterMoney = waterMoney;
        }

        public Object getScreenshotUrl() {
            return screenshotUrl;
        }

        public void setScreenshotUrl(Object screenshotUrl) {
            this.screenshotUrl = screenshotUrl;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public Object getPostTimestamp() {
            return postTimestamp;
        }

        public void setPostTimestamp(Object postTimestamp) {
            this.postTimestamp = postTimestamp;
        }

        /**
         * Returns Object, unlike TaskBean.getStatus, which returns int, so code comparing the two
         * must convert first.
         */
        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public void setTaskTitle(String taskTitle) {
            this.taskTitle = taskTitle;
        }

        public int getTaskTypeId() {
            return taskTypeId;
        }

        public void setTaskTypeId(int taskTypeId) {
            this.taskTypeId = taskTypeId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public Object getIsStage() {
            return isStage;
        }

        public void setIsStage(Object isStage) {
            this.isStage = isStage;
        }

        /**
         * getStage and getIsStage both return Object, and a null from either means the value was
         * never set or was set to null.
         */
        public Object getStage() {
            return stage;
        }

        public void setStage(Object stage) {
            this.stage = stage;
        }
    }
}
