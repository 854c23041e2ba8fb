/*
 * Holds one session's id, name and time window. The times stay strings, so callers must parse them
 * with the stated pattern before comparing them.
 */
package com.zenrorex.logistics.model;

/**
 * 首页场次: 场次id, 开始/结束时间 ("yyyy-MM-dd HH:mm:ss") 和场次名称.
 */
public class SceneInfoResponse {
    int sceneId;
    String startTime;
    String endTime;
    String desc;

    public int getSceneId() {
        return sceneId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDesc() {
        return desc;
    }
}
