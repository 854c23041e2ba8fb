/*
 * Holds a task id and a maintain date kept as an unparsed string, so no date format is enforced
 * here.
 */
package com.zenrorex.logistics.order.modle;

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
