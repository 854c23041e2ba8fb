/*
 * Holds a carrier route setting: a start and an end city, each given by name and id. Setters let
 * callers change the route before using it.
 */
package com.zenrorex.logistics.model;

import com.valvarel.psbccore.entity.PSBCEntity;

/**
 * 承运路线设置: 出发城市和到达城市; 城市名为空串表示全国.
 */
public class MainPageSetModle extends PSBCEntity.PSBCBaseBean {
    String startCityName;
    /**
     * Each id is stored apart from its name, and nothing here keeps them consistent. A null name
     * is a separate case from the empty string.
     */
    int startCityId;
    String endCityName;
    int endCityId;

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
    }

    public int getStartCityId() {
        return startCityId;
    }

    public void setStartCityId(int startCityId) {
        this.startCityId = startCityId;
    }

    public String getEndCityName() {
        return endCityName;
    }

    public void setEndCityName(String endCityName) {
        this.endCityName = endCityName;
    }

    public int getEndCityId() {
        return endCityId;
    }

    public void setEndCityId(int endCityId) {
        this.endCityId = endCityId;
    }
}
