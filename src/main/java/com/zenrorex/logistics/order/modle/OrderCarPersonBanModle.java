/*
 * Holds one person-and-vehicle record of identification, license, user id, name, mobile and dray
 * id, each behind a plain getter and setter with no checks.
 */
package com.zenrorex.logistics.order.modle;

public class OrderCarPersonBanModle {

    /**
     * Fields have package access, so other code in this package can set them directly and skip the
     * setters.
     */
    String identification;
    /**
     * license and drayId are the two fields missing from the Get and Set person models, which
     * otherwise share these four fields.
     */
    String license;
    int logisticsUserId;
    String logisticsUserName;
    String mobile;
    int drayId;

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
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

    public int getDrayId() {
        return drayId;
    }

    public void setDrayId(int drayId) {
        this.drayId = drayId;
    }
}
