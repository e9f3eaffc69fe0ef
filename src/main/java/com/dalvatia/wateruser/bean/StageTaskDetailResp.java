/*
 * Holds one staged task and the list of its per-stage detail records, each as plain fields with
 * getters and setters. StageTaskBean carries the task-wide values such as title, quotas, region
 * ids and money. Each StageTaskDetailBean carries one stage's link, example and QR-code strings,
 * its own money and limit values, and a stageTaskId pointing back to the parent. Nothing here
 * links the two: the list is stored as given, its order is not checked, and stageTaskId is not
 * compared with the parent id.
 */
package com.dalvatia.wateruser.bean;

import java.util.List;

public class StageTaskDetailResp {
    private StageTaskBean stageTask;
    /**
     * Null until it is set, so a caller iterating it must handle both null and an empty list.
     */
    private List<StageTaskDetailBean> stageTaskDetail;

    public StageTaskBean getStageTask() {
        return stageTask;
    }

    public void setStageTask(StageTaskBean stageTask) {
        this.stageTask = stageTask;
    }

    public List<StageTaskDetailBean> getStageTaskDetail() {
        return stageTaskDetail;
    }

    public void setStageTaskDetail(List<StageTaskDetailBean> stageTaskDetail) {
        this.stageTaskDetail = stageTaskDetail;
    }

    /**
     * Task-wide record whose stage field is a single int, while the per-stage values live in the
     * detail list.
     */
    public static class StageTaskBean {
        private int cityId;
        private int id;
        private int isTop;
        /**
         * leftNumber and number are stored apart, and neither setter adjusts the other.
         */
        private int leftNumber;
        private int minuteLimit;
        private int number;
        private int provinceId;
        private int releaseMoney;
        private int screenshot;
        /**
         * A plain int with no bound, and nothing here checks it against the size of
         * stageTaskDetail.
         */
        private int stage;
        private int status;
        private int timestamp;
        private String title;
        /**
         * The only Object field in this class, so an unset value reads as null while the other
         * time field, timestamp, reads as 0.
         */
        private Object topEndTimestamp;
        private int userId;
        private int waterMoney;

        /**
         * waterMoney and releaseMoney here are task-wide, apart from the same-named per-stage
         * fields in StageTaskDetailBean.
         */
        public int getWaterMoney() {
            return waterMoney;
        }

        public void setWaterMoney(int waterMoney) {
            this.waterMoney = waterMoney;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public int getReleaseMoney() {
            return releaseMoney;
        }

        public void setReleaseMoney(int releaseMoney) {
            this.releaseMoney = releaseMoney;
        }

        public int getScreenshot() {
            return screenshot;
        }

        public void setScreenshot(int screenshot) {
            this.screenshot = screenshot;
        }

        public int getMinuteLimit() {
            return minuteLimit;
        }

        public void setMinuteLimit(int minuteLimit) {
            this.minuteLimit = minuteLimit;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public Object getTopEndTimestamp() {
            return topEndTimestamp;
        }

        public void setTopEndTimestamp(Object topEndTimestamp) {
            this.topEndTimestamp = topEndTimestamp;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * One stage's record, located by stage and stageTaskId, whose money, screenshot and
     * minuteLimit values are separate from the same-named fields on StageTaskBean.
     */
    public static class StageTaskDetailBean {
        private String descri;
        private String exampleUrl;
        private int id;
        private String link;
        private int minuteLimit;
        /**
         * A String here, while ReciveCommTaskResp.TaskBean keeps qrcodeUrl as Object.
         */
        private String qrcodeUrl;
        private int releaseMoney;
        private int screenshot;
        private int stage;
        /**
         * Links back to StageTaskBean.id by value only, and no lookup happens in this class.
         */
        private int stageTaskId;
        private int waterMoney;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getScreenshot() {
            return screenshot;
        }

        public void setScreenshot(int screenshot) {
            this.screenshot = screenshot;
        }

        public int getMinuteLimit() {
            return minuteLimit;
        }

        public void setMinuteLimit(int minuteLimit) {
            this.minuteLimit = minuteLimit;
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

        public String getDescri() {
            return descri;
        }

        public void setDescri(String descri) {
            this.descri = descri;
        }

        /**
         * getStage and getStageTaskId return 0 for a record whose fields were never set, which
         * cannot be told apart from a real zero.
         */
        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public int getStageTaskId() {
            return stageTaskId;
        }

        public void setStageTaskId(int stageTaskId) {
            this.stageTaskId = stageTaskId;
        }
    }
}
