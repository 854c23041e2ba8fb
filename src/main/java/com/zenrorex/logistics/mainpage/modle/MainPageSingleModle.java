/*
 * Serializable data holder for one logistics order as shown in a single entry: order id, start and
 * end city names, expected time, status code with text, auction id, car count, price, a car-info
 * payload typed by T, a join flag with a join result, and start, end and current times. Each
 * getter returns its field unchanged and each setter overwrites it, with no checks. Unlike
 * MainPageDetailModle it keeps every time as a long, adds joinResult, startTime and endTime, and
 * has no order number, addresses, contact mobiles, city ids or batch flag.
 */
package com.zenrorex.logistics.mainpage.modle;

import com.valvarel.psbccore.entity.PSBCEntity;

import java.io.Serializable;

public class MainPageSingleModle<T> extends PSBCEntity.PSBCBaseBean implements Serializable {
    int logisticsOrderId;//物流单id
    String startCityName;
    String endCityName;
    /**
     * A long here, where the detail holder keeps the same value as a String.
     */
    long expectTime;//提车时间
    int status;
    String statusDesc;
    int auctionId;
    int carCount;
    float price;
    /**
     * Null until set; T fixes its type per use.
     */
    T carInfoList;
    String isJoin;
    /**
     * Kept as text next to isJoin; nothing here links the two values.
     */
    String joinResult;
    /**
     * startTime, endTime and currentTime all read as 0 until set.
     */
    long startTime;
    long endTime;
    long currentTime;

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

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
