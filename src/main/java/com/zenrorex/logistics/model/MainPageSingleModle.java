/*
 * Holds the summary of one order on a list page: route city names, car count with a generic car
 * list, times, price, status code and text, auction id and join fields. Every getter returns its
 * field unchanged and every setter stores the value without checks. Unlike MainPageDetailModle,
 * all four time values are long here, and unset numbers read as zero.
 */
package com.zenrorex.logistics.model;

import com.valvarel.psbccore.entity.PSBCEntity;

/**
 * T types only carInfoList; the class never looks inside it.
 */
public class MainPageSingleModle<T> extends PSBCEntity.PSBCBaseBean {
    int carCount;
    T carInfoList;
    String endCityName;
    /**
     * endTime, startTime, expectTime and currentTime share the long type, so they can be compared
     * or subtracted directly.
     */
    long endTime;
    long expectTime;
    int logisticsOrderId;
    float price;
    String startCityName;
    long startTime;
    /**
     * status is stored apart from statusDesc, and neither setter updates the other.
     */
    int status;
    String statusDesc;
    int auctionId;
    /**
     * joinResult and isJoin are both strings, so any flag-like use depends on string comparison by
     * the caller.
     */
    String joinResult;
    String isJoin;
    long currentTime;
    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

    /**
     * Returns the stored reference, so changes to the returned object show through this bean.
     */
    public T getCarInfoList() {
        return carInfoList;
    }

    public void setCarInfoList(T carInfoList) {
        this.carInfoList = carInfoList;
    }

    public String getEndCityName() {
        return endCityName;
    }

    public void setEndCityName(String endCityName) {
        this.endCityName = endCityName;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(long expectTime) {
        this.expectTime = expectTime;
    }

    public int getLogisticsOrderId() {
        return logisticsOrderId;
    }

    public void setLogisticsOrderId(int logisticsOrderId) {
        this.logisticsOrderId = logisticsOrderId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    public String getJoinResult() {
        return joinResult;
    }

    public void setJoinResult(String joinResult) {
        this.joinResult = joinResult;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
