/*
 * Holds a person's identification, user id, name and mobile with plain accessors. Its four fields
 * match OrderCarPersonSetModle exactly, so the two types differ only by name, and values must be
 * copied field by field between them.
 */
package com.zenrorex.logistics.order.modle;

public class OrderCarPersonGetModle {

    String identification;
    int logisticsUserId;
    String logisticsUserName;
    String mobile;

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public int getLogisticsUserId() {
        return logisticsUserId;
    }

    public void setLogisticsUserId(int logisticsUserId) {
        this.logisticsUserId = logisticsUserId;
    }

    public String getLogisticsUserName() {
        return logisticsUserName;
    }

    public void setLogisticsUserName(String logisticsUserName) {
        this.logisticsUserName = logisticsUserName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
