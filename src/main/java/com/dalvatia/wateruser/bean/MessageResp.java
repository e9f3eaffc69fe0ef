/*
 * Message record that can be written to a Parcel and rebuilt from one. writeToParcel and the
 * Parcel constructor must handle the same six fields in the same order, and CREATOR connects that
 * constructor to the Parcelable machinery.
 */
package com.dalvatia.wateruser.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息；level 3 紧急、2 警告，status 0 未读，timestamp 为秒。只实现 Parcelable（放进 Intent 传给详情页）
 */
public class MessageResp implements Parcelable {
    private int id;
    private String title;
    private String content;
    private int level;
    private int status;
    private long timestamp;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The only setter, so the status can be changed on the local copy.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, title, content, level, status, timestamp must match the reads in the
        // Parcel constructor; a new field goes in the same position in both.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.level);
        dest.writeInt(this.status);
        dest.writeLong(this.timestamp);
    }

    public MessageResp() {
    }

    protected MessageResp(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.level = in.readInt();
        this.status = in.readInt();
        this.timestamp = in.readLong();
    }

    /**
     * The platform calls this to rebuild instances, e.g. from Intent extras.
     */
    public static final Parcelable.Creator<MessageResp> CREATOR = new Parcelable.Creator<MessageResp>() {
        @Override
        public MessageResp createFromParcel(Parcel source) {
            return new MessageResp(source);
        }

        @Override
        public MessageResp[] newArray(int size) {
            return new MessageResp[size];
        }
    };
}
