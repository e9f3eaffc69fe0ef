/*
 * Holds one task list entry as plain fields with getters and setters. It is the element type that
 * both TaskAscending and TaskDescending compare, using only getWaterMoney. Its fields mirror
 * ReciveCommTaskResp.TaskBean plus a taskTypeUrl string, but here canReceiveTimestamp is a String
 * rather than an int, and qrcodeUrl is a String rather than Object. No getter derives a value:
 * each returns what the matching setter last stored, or the type's default.
 */
package com.dalvatia.wateruser.bean;

public class TaskItemResp {
    private int addMoney;
    private int baseMoney;
    /**
     * Text rather than a number, so comparing it with the long timestamp needs parsing first.
     */
    private String canReceiveTimestamp;
    private int cityId;
    /**
     * These four count fields are not summed or checked against number or leftNumber anywhere in
     * this class.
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
    private int leftNumber;
    private String link;
    private int minuteLimit;
    private int number;
    private int provinceId;
    private String qrcodeUrl;
    private int releaseMoney;
    private int screenshot;
    private int speed;
    private int status;
    private int taskTypeId;
    /**
     * The one field TaskBean lacks, which stays null until setTaskTypeUrl runs.
     */
    private String taskTypeUrl;
    /**
     * A long here while topEndTimestamp stays an int, so the two time values have different
     * ranges.
     */
    private long timestamp;
    private String title;
    private int topEndTimestamp;
    private int userId;
    /**
     * The sort key for TaskAscending and TaskDescending, which subtract it between two entries, so
     * an entry whose value was never set sorts as 0.
     */
    private int waterMoney;

    public String getTaskTypeUrl() {
        return taskTypeUrl;
    }

    public void setTaskTypeUrl(String taskTypeUrl) {
        this.taskTypeUrl = taskTypeUrl;
    }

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

    /**
     * Called by both comparators on every comparison, so changing what it returns changes the list
     * order.
     */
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

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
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

    /**
     * Returns the String form, so callers needing a number must parse it and handle null.
     */
    public String getCanReceiveTimestamp() {
        return canReceiveTimestamp;
    }

    public void setCanReceiveTimestamp(String canReceiveTimestamp) {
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

    /**
     * Like the other counts, this reads 0 when it was never set.
     */
    public int getCountFailure() {
        return countFailure;
    }

    public void setCountFailure(int countFailure) {
        this.countFailure = countFailure;
    }
}
