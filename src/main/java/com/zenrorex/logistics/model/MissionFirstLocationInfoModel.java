/*
 * Holds one location record of a task: the task id, a location time kept as a string and an int
 * count, all passed through getters and setters unchanged.
 */
package com.zenrorex.logistics.model;

public class MissionFirstLocationInfoModel {
    int taskId;
    String locationTime;
    int count;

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
