/*
 * Holds a task id, a type code, three user ids (mention, settle, drive) and a plate list of
 * caller-chosen type T, each with a plain getter and setter.
 */
package com.zenrorex.logistics.order.modle;

public class WeiHuCheRenModle<T> {

    int taskId;
    /**
     * type is a bare int with no range check, so any value can be stored.
     */
    int type;
    /**
     * The three user ids are independent and read as 0 until set, so an unset one cannot be told
     * from an id of 0.
     */
    int mentionUserId;
    int settleUserId;
    int driveUserId;
    T plateList;

    public int getDriveUserId() {
        return driveUserId;
    }

    public void setDriveUserId(int driveUserId) {
        this.driveUserId = driveUserId;
    }

    public int getMentionUserId() {
        return mentionUserId;
    }

    public void setMentionUserId(int mentionUserId) {
        this.mentionUserId = mentionUserId;
    }

    public T getPlateList() {
        return plateList;
    }

    public void setPlateList(T plateList) {
        this.plateList = plateList;
    }

    public int getSettleUserId() {
        return settleUserId;
    }

    public void setSettleUserId(int settleUserId) {
        this.settleUserId = settleUserId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
