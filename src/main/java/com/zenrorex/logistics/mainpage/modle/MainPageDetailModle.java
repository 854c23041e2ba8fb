/*
 * Serializable data holder for one logistics order's detail. It carries the order id and number,
 * the start and end city names and ids, the pickup and settle addresses with their contact
 * mobiles, the expected time, a status code with its text, the auction id, car count, price, a
 * join flag, a current time, a batch flag and a car-info payload typed by T. There is no logic
 * here: each getter returns its field as stored and each setter overwrites it, so nothing is
 * checked or converted. Times are kept as strings here, while MainPageSingleModle holds them as
 * long values.
 */
package com.zenrorex.logistics.mainpage.modle;

import com.valvarel.psbccore.entity.PSBCEntity;

import java.io.Serializable;

/**
 * T sets only the type of carInfoList, so the same holder can carry whatever car-info shape the
 * caller parses into.
 */
public class MainPageDetailModle<T> extends PSBCEntity.PSBCBaseBean implements Serializable {

    /**
     * Fields have package access, so classes in this package can read and write them without going
     * through the accessors.
     */
    int logisticsOrderId;//物流单id
    String logisticsOrderNo;
    String startCityName;
    String endCityName;
    String mentionStoreAddress;//提车地址
    String settleStoreAddress;//地址
    String expectTime;//提车时间
    int status;
    String statusDesc;
    int auctionId;
    int carCount;
    /**
     * Price is a float, so amounts are held in binary floating point and are not exact decimals.
     */
    float price;
    /**
     * Stays null until setCarInfoList is called or a parser fills it.
     */
    T carInfoList;
    int startCityId;
    int endCityId;
    /**
     * The join flag is a String rather than a boolean, so callers compare its text.
     */
    String isJoin;
    String mentionContactMobile;
    String settleContactMobile;
    String currentTime;

    public int getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
    }

    /**
     * Declared after its accessors but behaves like the other fields; an unset value reads as 0.
     */
    int isBatch;

    public int getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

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

    public int getEndCityId() {
        return endCityId;
    }

    public void setEndCityId(int endCityId) {
        this.endCityId = endCityId;
    }

    public String getEndCityName() {
        return endCityName;
    }

    public void setEndCityName(String endCityName) {
        this.endCityName = endCityName;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    public int getLogisticsOrderId() {
        return logisticsOrderId;
    }

    public void setLogisticsOrderId(int logisticsOrderId) {
        this.logisticsOrderId = logisticsOrderId;
    }

    public String getLogisticsOrderNo() {
        return logisticsOrderNo;
    }

    public void setLogisticsOrderNo(String logisticsOrderNo) {
        this.logisticsOrderNo = logisticsOrderNo;
    }

    public String getMentionStoreAddress() {
        return mentionStoreAddress;
    }

    public void setMentionStoreAddress(String mentionStoreAddress) {
        this.mentionStoreAddress = mentionStoreAddress;
    }

    public String getSettleStoreAddress() {
        return settleStoreAddress;
    }

    public void setSettleStoreAddress(String settleStoreAddress) {
        this.settleStoreAddress = settleStoreAddress;
    }

    public int getStartCityId() {
        return startCityId;
    }

    public void setStartCityId(int startCityId) {
        this.startCityId = startCityId;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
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

    public String getMentionContactMobile() {
        return mentionContactMobile;
    }

    public void setMentionContactMobile(String mentionContactMobile) {
        this.mentionContactMobile = mentionContactMobile;
    }

    public String getSettleContactMobile() {
        return settleContactMobile;
    }

    public void setSettleContactMobile(String settleContactMobile) {
        this.settleContactMobile = settleContactMobile;
    }


    public String getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }


    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
