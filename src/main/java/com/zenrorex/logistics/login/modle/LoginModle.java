/*
 * Holds the login reply: a token, whether the user has set a password, and the numeric user id,
 * each with a plain getter and setter. It is Serializable, so instances can be stored in a Bundle
 * or Intent extra.
 */
package com.zenrorex.logistics.login.modle;

import com.valvarel.psbccore.entity.PSBCEntity;

import java.io.Serializable;

//登录modle
public class LoginModle extends PSBCEntity.PSBCBaseBean implements Serializable {
    String token;
    boolean isSetPwd;
    int userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isSetPwd() {
        return isSetPwd;
    }

    public void setSetPwd(boolean setPwd) {
        isSetPwd = setPwd;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
