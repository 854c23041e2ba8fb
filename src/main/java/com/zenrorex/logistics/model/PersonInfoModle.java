/*
 * Holds a user profile as read-only fields: name, avatar, certification state, account and notice
 * marks, balance and deposit, region, and ID card number and name.
 */
package com.zenrorex.logistics.model;

import com.valvarel.psbccore.entity.PSBCEntity;

/**
 * 用户信息 (wl/user/info). authType: UNCERTIFIED / WAIT_CERTIFIED / CERTIFIED / FAILED_CERTIFIED / FREEZE;
 * accountMark 为 1 表示账号无权操作 (司机账号); noticeMark 为 1 表示有未读通知; region 是城市id的文本.
 */
public class PersonInfoModle extends PSBCEntity.PSBCBaseBean {
    String name;
    String headImg;
    /**
     * A plain string. A null or unlisted value matches none of the states above.
     */
    String authType;
    int accountMark;
    /**
     * Amounts are doubles, so decimal values are held in binary floating point.
     */
    double balance;
    double guarantee;
    /**
     * Text, so a caller that needs a numeric city id must parse it.
     */
    String region;
    String idCardNo;
    String idCardName;
    int noticeMark;

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getAuthType() {
        return authType;
    }

    public int getAccountMark() {
        return accountMark;
    }

    public double getBalance() {
        return balance;
    }

    public double getGuarantee() {
        return guarantee;
    }

    public String getRegion() {
        return region;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getIdCardName() {
        return idCardName;
    }

    public int getNoticeMark() {
        return noticeMark;
    }
}
