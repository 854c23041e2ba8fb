/*
 * Holds a count, a location time kept as plain text, and a task id, each behind a getter and
 * setter. Nothing is checked or converted on the way in or out.
 */
package com.zenrorex.logistics.order.modle;

public class MissionFirstLocationInfo {

    int count;
    String locationTime;
    int taskId;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
