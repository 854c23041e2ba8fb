/*
 * Mutable holder with the same four fields as OrderCarPersonGetModle: an identification string, an
 * int logisticsUserId and two strings, each with a getter and setter that do no checks.
 */
package com.zenrorex.logistics.model;

public class OrderCarPersonSetModle {
    String identification;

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

    /**
     * Until set, logisticsUserId reads 0 and the strings read null, so a zero id looks the same as
     * one never assigned.
     */
    int logisticsUserId;
    String logisticsUserName;
    String mobile;
}
