/*
 * Holds one task's detail as plain fields with getters and setters and no checks. Several
 * accessors use names that differ from the fields they reach. getDesc and setDesc work on descri,
 * getScrennshot and setScrennshot on screenshot, and getTypeImgUrl and setTypeImgUrl on
 * taskTypeUrl, so searching by field name alone misses them. timestamp is a String here, unlike
 * the long in TaskItemResp.
 */
package com.dalvatia.wateruser.bean;

public class TaskDetailResp {

    private String link;
    private int isNormal;
    private int leftNumber;
    private int status;
    private String exampleUrl;
    private int screenshot;
    private int minuteLimit;
    private int isTop;
    /**
     * No accessor here is named after this field, so getDesc and setDesc are its only getter and
     * setter.
     */
    private String descri;
    private int waterMoney;
    private int cityId;
    private int addMoney;
    private int baseMoney;
    private String qrcodeUrl;
    /**
     * Stored as text, so any ordering or arithmetic on it needs parsing first, and an unset value
     * is null.
     */
    private String timestamp;
    private int speed;
    private int number;
    private int taskTypeId;
    private int provinceId;
    private String title;
    private int id;
    /**
     * Reached only through getTypeImgUrl and setTypeImgUrl.
     */
    private String taskTypeUrl;
    /**
     * Null until setScreenshotUrl is called, because no other method here writes it.
     */
    private String screenshotUrl;

    public String getScreenshotUrl() {
        return screenshotUrl;
    }

    public void setScreenshotUrl(String screenshotUrl) {
        this.screenshotUrl = screenshotUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getAddMoney() {
        return addMoney;
    }

    public void setAddMoney(int addMoney) {
        this.addMoney = addMoney;
    }

    public int getBaseMoney() {
        return baseMoney;
    }

    public void setBaseMoney(int baseMoney) {
        this.baseMoney = baseMoney;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getDesc() {
        return descri;
    }

    public void setDesc(String desc) {
        this.descri = desc;
    }

    public String getExampleUrl() {
        return exampleUrl;
    }

    public void setExampleUrl(String exampleUrl) {
        this.exampleUrl = exampleUrl;
    }

    public int getIsNormal() {
        return isNormal;
    }

    public void setIsNormal(int isNormal) {
        this.isNormal = isNormal;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getLeftNumber() {
        return leftNumber;
    }

    public void setLeftNumber(int leftNumber) {
        this.leftNumber = leftNumber;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getMinuteLimit() {
        return minuteLimit;
    }

    public void setMinuteLimit(int minuteLimit) {
        this.minuteLimit = minuteLimit;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    /**
     * Reads the screenshot field under a differently spelled name, and there is no getScreenshot
     * in this class.
     */
    public int getScrennshot() {
        return screenshot;
    }

    public void setScrennshot(int scrennshot) {
        this.screenshot = scrennshot;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns taskTypeUrl under another name, and unlike TaskItemResp there is no getTaskTypeUrl
     * here.
     */
    public String getTypeImgUrl() {
        return taskTypeUrl;
    }

    public void setTypeImgUrl(String typeImgUrl) {
        this.taskTypeUrl = typeImgUrl;
    }

    public int getTaskTypeId() {
        return taskTypeId;
    }

    public void setTaskTypeId(int taskTypeId) {
        this.taskTypeId = taskTypeId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Holds the same kind of int amount that TaskItemResp exposes, but the comparators in this
     * package accept only TaskItemResp, not this class.
     */
    public int getWaterMoney() {
        return waterMoney;
    }

    public void setWaterMoney(int waterMoney) {
        this.waterMoney = waterMoney;
    }
}
