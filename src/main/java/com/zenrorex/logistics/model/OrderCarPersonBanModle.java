/*
 * Holds identity and contact data for one person: identification, license, user id and name,
 * mobile number and drayId. It does not extend PSBCEntity.PSBCBaseBean or implement Serializable,
 * and its getters and setters pass values through without checks, so numbers read zero until set.
 */
package com.zenrorex.logistics.model;

public class OrderCarPersonBanModle {
    String identification;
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
