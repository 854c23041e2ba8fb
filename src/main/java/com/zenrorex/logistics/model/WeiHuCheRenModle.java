/*
 * Generic holder for five int fields and one plateList of type T, each with a getter and setter
 * that pass values through. The ints default to 0, so an unassigned user id reads the same as an
 * explicit 0.
 */
package com.zenrorex.logistics.model;

public class WeiHuCheRenModle<T> {

    int driveUserId;
    int mentionUserId;
    int settleUserId;
    int taskId;
    /**
     * type is an unrestricted int; nothing here limits it to a fixed set of codes.
     */
    int type;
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
