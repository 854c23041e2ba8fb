/*
 * Holds a person's identification, user id, name and mobile with plain getters and setters and no
 * validation. The field set is identical to OrderCarPersonGetModle.
 */
package com.zenrorex.logistics.order.modle;

public class OrderCarPersonSetModle {

    String identification;
    /**
     * logisticsUserId is a primitive int, so an unset id reads as 0 rather than null.
     */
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
