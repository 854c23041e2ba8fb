/*
 * Pairs a maintainDate kept as a raw String, with no date parsing or format check, and an int
 * taskId that defaults to 0.
 */
package com.zenrorex.logistics.model;

public class WeiHuCheRenInfo {

    String maintainDate;
    int taskId;

    public String getMaintainDate() {
        return maintainDate;
    }

    public void setMaintainDate(String maintainDate) {
        this.maintainDate = maintainDate;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
