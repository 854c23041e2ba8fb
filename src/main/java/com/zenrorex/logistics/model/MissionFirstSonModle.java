/*
 * Holds one task entry of an order with its route, store addresses, contact names and numbers,
 * price, status and driver data. carInfo and locationInfo share the single type parameter T, so
 * both must be of the same type. Getters return fields as stored and setters overwrite them
 * without checks.
 */
package com.zenrorex.logistics.model;

import java.io.Serializable;

/**
 * Serializable only holds at run time if the objects in carInfo and locationInfo are serializable
 * too; otherwise writing an instance throws NotSerializableException.
 */
public class MissionFirstSonModle<T> implements Serializable{
    int auctionId;
    int carCount;
    String endCityName;
    long expectTime;
    int isBatch;
    String mentionContactMobile;
    String mentionContactName;
    String mentionStoreAddress;
    /**
     * A float price stores decimal amounts only approximately, e.g. 0.1 cannot be held exactly.
     */
    float orderPrice;
    String settleContactMobile;
    String settleContactName;
    String settleStoreAddress;
    String startCityName;
    /**
     * systemStatus is an int code and systemStatusDesc its text, and the class keeps no link
     * between them.
     */
    int systemStatus;
    String systemStatusDesc;
    int taskId;
    String logisticsOrderNo;
    /**
     * carInfo and locationInfo both take T, so a caller cannot give them different element types.
     */
    T carInfo;
    T locationInfo;
    /**
     * hasDriver, taskType and lastDriver are strings, so callers must compare them as text, not as
     * booleans or numbers.
     */
    String hasDriver;
    /**
     * logisticsOrderId is a String here, while MainPageDetailModle and MainPageSingleModle store
     * it as an int.
     */
    String logisticsOrderId;
    String taskType;
    String lastDriver;
    /**
     * This boolean is false until setSettleAndMentionIntervalTimeFlag sets it.
     */
    boolean settleAndMentionIntervalTimeFlag;
    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

    /**
     * Returns the stored reference, so changes to the returned object change this bean's contents.
     */
    public T getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(T carInfo) {
        this.carInfo = carInfo;
    }

    public String getEndCityName() {
        return endCityName;
    }

    public void setEndCityName(String endCityName) {
        this.endCityName = endCityName;
    }

    public long getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(long expectTime) {
        this.expectTime = expectTime;
    }

    public int getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
    }

    public String getMentionContactMobile() {
        return mentionContactMobile;
    }

    public void setMentionContactMobile(String mentionContactMobile) {
        this.mentionContactMobile = mentionContactMobile;
    }

    public String getMentionContactName() {
        return mentionContactName;
    }

    public void setMentionContactName(String mentionContactName) {
        this.mentionContactName = mentionContactName;
    }

    public String getMentionStoreAddress() {
        return mentionStoreAddress;
    }

    public void setMentionStoreAddress(String mentionStoreAddress) {
        this.mentionStoreAddress = mentionStoreAddress;
    }

    public float getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(float orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getSettleContactMobile() {
        return settleContactMobile;
    }

    public void setSettleContactMobile(String settleContactMobile) {
        this.settleContactMobile = settleContactMobile;
    }

    public String getSettleContactName() {
        return settleContactName;
    }

    public void setSettleContactName(String settleContactName) {
        this.settleContactName = settleContactName;
    }

    public String getSettleStoreAddress() {
        return settleStoreAddress;
    }

    public void setSettleStoreAddress(String settleStoreAddress) {
        this.settleStoreAddress = settleStoreAddress;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
    }

    public int getSystemStatus() {
        return systemStatus;
    }

    public void setSystemStatus(int systemStatus) {
        this.systemStatus = systemStatus;
    }

    public String getSystemStatusDesc() {
        return systemStatusDesc;
    }

    public void setSystemStatusDesc(String systemStatusDesc) {
        this.systemStatusDesc = systemStatusDesc;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }
    public boolean isSettleAndMentionIntervalTimeFlag() {
        return settleAndMentionIntervalTimeFlag;
    }
    public void setSettleAndMentionIntervalTimeFlag(boolean settleAndMentionIntervalTimeFlag) {
        this.settleAndMentionIntervalTimeFlag = settleAndMentionIntervalTimeFlag;
    }

    public String getLogisticsOrderNo() {
        return logisticsOrderNo;
    }

    public void setLogisticsOrderNo(String logisticsOrderNo) {
        this.logisticsOrderNo = logisticsOrderNo;
    }

    public String getLogisticsOrderId() {
        return logisticsOrderId;
    }

    public void setLogisticsOrderId(String logisticsOrderId) {
        this.logisticsOrderId = logisticsOrderId;
    }

    public String getHasDriver() {
        return hasDriver;
    }

    public void setHasDriver(String hasDriver) {
        this.hasDriver = hasDriver;
    }

    /**
     * Same as getCarInfo: the reference is returned, not a copy.
     */
    public T getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(T locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getLastDriver() {
        return lastDriver;
    }

    public void setLastDriver(String lastDriver) {
        this.lastDriver = lastDriver;
    }
}
