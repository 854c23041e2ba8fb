/*
 * Holds the detail fields of one logistics order as a plain bean: route city names and ids, store
 * addresses and contact numbers, car count and a generic car list, status code and text, pricing
 * and auction data, and times kept as strings. Every getter returns its field as stored and every
 * setter overwrites it with no validation or conversion. Strings default to null and numbers to
 * zero until set.
 */
package com.zenrorex.logistics.model;

import com.valvarel.psbccore.entity.PSBCEntity;

/**
 * T is used only as the type of carInfoList; the class never inspects it, so callers choose what
 * it holds.
 */
public class MainPageDetailModle<T> extends PSBCEntity.PSBCBaseBean {
    int carCount;
    T carInfoList;
    String endCityName;
    /**
     * Kept as a String here, while MainPageSingleModle stores expectTime and currentTime as long,
     * so moving values between the two needs conversion.
     */
    String expectTime;
    /**
     * isBatch is an int while isJoin is a String, so checks on each must use its own form.
     */
    int isBatch;
    int logisticsOrderId;
    String logisticsOrderNo;
    String mentionStoreAddress;
    String settleStoreAddress;
    String startCityName;
    /**
     * The numeric status is stored apart from its display text statusDesc, and nothing keeps the
     * two consistent.
     */
    int status;
    String statusDesc;
    String bak;
    /**
     * The user's bid is a String while price is a float, so comparing them needs parsing.
     */
    String userBiddprice;
    String mentionContactMobile;
    String settleContactMobile;
    /**
     * City ids sit beside the city names, and the class does not check that the two match.
     */
    int endCityId;
    int startCityId;
    String isJoin;
    int auctionId;
    /**
     * A float holds binary fractions, so a decimal amount such as 0.1 is stored only
     * approximately.
     */
    float price;
    String currentTime;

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

    /**
     * Returns the stored reference itself, so changes made through it also change this bean's
     * list.
     */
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

    public int getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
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


    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getUserBiddprice() {
        return userBiddprice;
    }

    public void setUserBiddprice(String userBiddprice) {
        this.userBiddprice = userBiddprice;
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
