/*
 * Holds one notice (id, title, message, time and read status) and carries it between screens as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, the int id first and then four strings. A new field must be added to both, or the later
 * fields are read wrongly. Only notifyStatus has a setter, so a screen can mark a notice read in
 * place.
 */
package com.zenrorex.logistics.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通知/公告. notifyStatus 为 "READ" 表示已读. Parcelable, 公告详情页从 Intent 取出.
 */
public class NoticeModle implements Parcelable {
    int id;
    String title;
    String msg;
    String msgTime;
    String notifyStatus;

    protected NoticeModle(Parcel in) {
        id = in.readInt();
        title = in.readString();
        msg = in.readString();
        msgTime = in.readString();
        notifyStatus = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. It delegates to the Parcel
     * constructor.
     */
    public static final Creator<NoticeModle> CREATOR = new Creator<NoticeModle>() {
        @Override
        public NoticeModle createFromParcel(Parcel in) {
            return new NoticeModle(in);
        }

        @Override
        public NoticeModle[] newArray(int size) {
            return new NoticeModle[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(msg);
        dest.writeString(msgTime);
        dest.writeString(notifyStatus);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public String getNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(String notifyStatus) {
        this.notifyStatus = notifyStatus;
    }
}
