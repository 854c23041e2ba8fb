/*
 * Carries one task's details as a flat set of values: ids, a mention-side and a settle-side group
 * of address, city and contact fields, price, expected time, car count, status, and two payloads
 * of type T. Each accessor reads or writes one field directly. No field depends on another and
 * nothing is validated.
 */
package com.zenrorex.logistics.order.modle;

import java.io.Serializable;

/**
 * Because the class implements Serializable, serializing an instance also writes carInfo and
 * locationInfo, so a T value that is not itself serializable makes the write throw
 * NotSerializableException. No serialVersionUID is declared, so the runtime derives one from the
 * class shape, and adding or removing a field changes it.
 */
public class MissionFirstSonModle<T> implements Serializable {

    /**
     * Primitive ids read as 0 until they are set, and that cannot be told apart from an id of 0
     * set on purpose.
     */
    int taskId;
    int auctionId;
    /**
     * The order number and order id are both strings and are independent, so setting one does not
     * fill the other.
     */
    String logisticsOrderNo;
    String logisticsOrderId;
    /**
     * Mention-side block of store address, start city, contact name and contact mobile. It mirrors
     * the settle-side block below one for one.
     */
    String mentionStoreAddress;
    String startCityName;
    String mentionContactName;
    String mentionContactMobile;
    String settleStoreAddress;
    String endCityName;
    String settleContactName;
    String settleContactMobile;
    String systemStatusDesc;
    /**
     * Price is a float, so it is held in binary floating point rather than as an exact decimal.
     */
    float orderPrice;
    long expectTime;
    int carCount;
    int isBatch;
    /**
     * carInfo and locationInfo share the single parameter T, so a MissionFirstSonModle<List<X>>
     * makes both fields List<X>.
     */
    T carInfo;
    T locationInfo;
    /**
     * taskType and hasDriver are free text, and no set of allowed values is enforced here.
     */
    String taskType;
    String hasDriver;
    /**
     * systemStatus is the numeric code. Its text lives apart in systemStatusDesc, is not derived
     * from it, and can disagree with it if only one is updated.
     */
    int systemStatus;

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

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
}
