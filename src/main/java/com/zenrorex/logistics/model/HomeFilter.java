/*
 * Collects the home list's filter choices in a mutable bean: order type, whether a city is chosen,
 * start and end city by both name and id, and a start and end time. Setters store values
 * unchanged, so callers must keep each city's name and id in step.
 */
package com.zenrorex.logistics.model;

/**
 * 筛选条件. type: 1 全部, 2 单辆车, 3 批量车, 4 未选; locationType: 5 已选城市, 4 未选.
 * 首页只在选了城市时才把 locationType 设为 5, 所以新建的筛选从 4 (未选) 开始.
 */
public class HomeFilter {
    /**
     * Starts at zero, outside the listed 1 to 4 range, until setType is called.
     */
    int type;
    int locationType = 4;
    String startCityName;
    String endCityName;
    /**
     * City ids are zero until set.
     */
    int startCityId;
    int endCityId;
    /**
     * Times are plain strings with no format checked here, and they are null until set.
     */
    String startTime;
    String endTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
    }

    public String getEndCityName() {
        return endCityName;
    }

    public void setEndCityName(String endCityName) {
        this.endCityName = endCityName;
    }

    public int getStartCityId() {
        return startCityId;
    }

    public void setStartCityId(int startCityId) {
        this.startCityId = startCityId;
    }

    public int getEndCityId() {
        return endCityId;
    }

    public void setEndCityId(int endCityId) {
        this.endCityId = endCityId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
