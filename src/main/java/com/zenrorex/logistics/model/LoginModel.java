/*
 * Holds login result data: a token, a flag for whether a password is set, a user id and a
 * verification status text. Getters and setters pass the values through unchanged.
 */
package com.zenrorex.logistics.model;

import com.valvarel.psbccore.entity.PSBCEntity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java serialization computes one from the class shape, so
 * changing fields changes it.
 */
public class LoginModel extends PSBCEntity.PSBCBaseBean implements Serializable{
    String token;
    boolean isSetPwd;
    int userId;
    String verifyStatusDesc;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isSetPwd() {
        return isSetPwd;
    }

    /**
     * Named setSetPwd because it follows the bean pattern for a boolean field called isSetPwd.
     */
    public void setSetPwd(boolean setPwd) {
        isSetPwd = setPwd;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVerifyStatusDesc() {
        return verifyStatusDesc;
    }

    public void setVerifyStatusDesc(String verifyStatusDesc) {
        this.verifyStatusDesc = verifyStatusDesc;
    }
}
