/*
 * Mutable holder for an identification string, an int logisticsUserId and two more strings, with
 * plain getters and setters that do no checks; it has the same four fields as
 * OrderCarPersonSetModle.
 */
package com.zenrorex.logistics.model;

public class OrderCarPersonGetModle {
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
     * This field is declared below the accessors that use it, which Java allows; as an int it
     * reads 0 until it is set.
     */
    int logisticsUserId;
    String logisticsUserName;
    String mobile;
}
