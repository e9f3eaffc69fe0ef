/*
 * Parcelable record holding an id, a screenshot URL, a post timestamp, a status and a small URL.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with the
 * same types, and CREATOR rebuilds instances through that constructor.
 */
package com.dalvatia.wateruser.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckImgResp implements Parcelable {

    private int id;
    private String screenshotUrl;
    private long postTimestamp;
    private int status;
    private String small_url;

    public String getSmall_url() {
        return small_url;
    }

    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getScreenshotUrl() {
        return screenshotUrl;
    }

    public void setScreenshotUrl(String screenshotUrl) {
        this.screenshotUrl = screenshotUrl;
    }

    public long getPostTimestamp() {
        return postTimestamp;
    }

    public void setPostTimestamp(long postTimestamp) {
        this.postTimestamp = postTimestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Zero tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is int, String, long, int, String; the constructor below reads the same sequence,
        // so adding a field means adding it at the same place in both.
        dest.writeInt(this.id);
        dest.writeString(this.screenshotUrl);
        dest.writeLong(this.postTimestamp);
        dest.writeInt(this.status);
        dest.writeString(this.small_url);
    }

    /**
     * Leaves the ints and the timestamp at 0 and the strings null until setters run.
     */
    public CheckImgResp() {
    }

    protected CheckImgResp(Parcel in) {
        this.id = in.readInt();
        this.screenshotUrl = in.readString();
        this.postTimestamp = in.readLong();
        this.status = in.readInt();
        this.small_url = in.readString();
    }

    public static final Parcelable.Creator<CheckImgResp> CREATOR = new Parcelable.Creator<CheckImgResp>() {
        @Override
        public CheckImgResp createFromParcel(Parcel source) {
            return new CheckImgResp(source);
        }

        @Override
        public CheckImgResp[] newArray(int size) {
            return new CheckImgResp[size];
        }
    };
}
