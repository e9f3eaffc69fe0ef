/*
 * Parcelable record of thirty values, held as ints, one long timestamp and seven Strings, so it
 * can travel in an Android Parcel. writeToParcel writes all of them in a fixed sequence, and the
 * protected Parcel constructor reads them back in that same sequence; CREATOR calls that
 * constructor when Android rebuilds the object. The getters and setters copy values in and out
 * with no checks, so the class enforces no rules between fields.
 */
package com.dalvatia.wateruser.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommTaskReleaseResp implements Parcelable {

    /**
     * Fields split into 22 ints, 1 long (timestamp) and 7 Strings; each one is written to and read
     * from the parcel, so the declarations, the writes and the reads must agree.
     */
    private int id;
    /**
     * The money values are plain ints; nothing here converts units or checks how they relate to
     * each other.
     */
    private int baseMoney;
    private int addMoney;
    private int releaseMoney;
    private int waterMoney;
    private String title;
    /**
     * number and leftNumber are independent ints; no setter keeps leftNumber at or below number.
     */
    private int number;
    private int leftNumber;
    private int provinceId;
    private int cityId;
    private int speed;
    private int screenshot;
    private String link;
    private String qrcodeUrl;
    private String exampleUrl;
    /**
     * Only timestamp is a long; topEndTimestamp is an int and canReceiveTimestamp is a String, so
     * each needs its own matching Parcel write and read call.
     */
    private long timestamp;
    private String descri;
    private int status;
    private int topEndTimestamp;
    /**
     * isTop and isNormal are ints rather than booleans and go through writeInt and readInt like
     * the other ints.
     */
    private int isTop;
    private int isNormal;
    private int minuteLimit;
    private int taskTypeId;
    private String canReceiveTimestamp;
    private int userId;
    /**
     * The four count fields are plain ints with no link to number or leftNumber in this class.
     */
    private int countComplete;
    private int countUpload;
    private int countGiveUp;
    private int countFailure;
    /**
     * Declared last and parceled last, even though its accessors come first below.
     */
    private String taskTypeUrl;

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

    public int getCountFailure() {
        return countFailure;
    }

    public void setCountFailure(int countFailure) {
        this.countFailure = countFailure;
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's default one; it leaves the
     * ints and the long at 0 and the Strings null.
     */
    public CommTaskReleaseResp() {
    }


    /**
     * Returns 0: nothing in this object is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 30 fields without looking at flags, so flags has no effect; the resulting
     * sequence is exactly what the Parcel constructor must read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.baseMoney);
        dest.writeInt(this.addMoney);
        dest.writeInt(this.releaseMoney);
        dest.writeInt(this.waterMoney);
        // writeString accepts null and readString returns null for it, so unset Strings survive
        // the round trip.
        dest.writeString(this.title);
        dest.writeInt(this.number);
        dest.writeInt(this.leftNumber);
        dest.writeInt(this.provinceId);
        dest.writeInt(this.cityId);
        dest.writeInt(this.speed);
        dest.writeInt(this.screenshot);
        dest.writeString(this.link);
        dest.writeString(this.qrcodeUrl);
        dest.writeString(this.exampleUrl);
        // The only writeLong; reading it with readInt or moving it in one method but not the other
        // would misalign each later read, starting with descri.
        dest.writeLong(this.timestamp);
        dest.writeString(this.descri);
        dest.writeInt(this.status);
        dest.writeInt(this.topEndTimestamp);
        dest.writeInt(this.isTop);
        dest.writeInt(this.isNormal);
        dest.writeInt(this.minuteLimit);
        dest.writeInt(this.taskTypeId);
        dest.writeString(this.canReceiveTimestamp);
        dest.writeInt(this.userId);
        dest.writeInt(this.countComplete);
        dest.writeInt(this.countUpload);
        dest.writeInt(this.countGiveUp);
        dest.writeInt(this.countFailure);
        // Last write; it pairs with the last read in the constructor.
        dest.writeString(this.taskTypeUrl);
    }

    /**
     * Mirrors writeToParcel line by line; for example the sixth read is readString for title
     * because the sixth write is writeString(title). Any reorder or type mismatch makes later
     * fields receive wrong values.
     */
    protected CommTaskReleaseResp(Parcel in) {
        this.id = in.readInt();
        this.baseMoney = in.readInt();
        this.addMoney = in.readInt();
        this.releaseMoney = in.readInt();
        this.waterMoney = in.readInt();
        this.title = in.readString();
        this.number = in.readInt();
        this.leftNumber = in.readInt();
        this.provinceId = in.readInt();
        this.cityId = in.readInt();
        this.speed = in.readInt();
        this.screenshot = in.readInt();
        this.link = in.readString();
        this.qrcodeUrl = in.readString();
        this.exampleUrl = in.readString();
        this.timestamp = in.readLong();
        this.descri = in.readString();
        this.status = in.readInt();
        this.topEndTimestamp = in.readInt();
        this.isTop = in.readInt();
        this.isNormal = in.readInt();
        this.minuteLimit = in.readInt();
        this.taskTypeId = in.readInt();
        // Read as a String, matching writeString, not as a number.
        this.canReceiveTimestamp = in.readString();
        this.userId = in.readInt();
        this.countComplete = in.readInt();
        this.countUpload = in.readInt();
        this.countGiveUp = in.readInt();
        this.countFailure = in.readInt();
        this.taskTypeUrl = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR to rebuild the object,
     * so it must keep that name.
     */
    public static final Creator<CommTaskReleaseResp> CREATOR = new Creator<CommTaskReleaseResp>() {
        @Override
        public CommTaskReleaseResp createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes the fields in write order.
            return new CommTaskReleaseResp(source);
        }

        @Override
        public CommTaskReleaseResp[] newArray(int size) {
            // Elements of the new array start as null.
            return new CommTaskReleaseResp[size];
        }
    };
}
