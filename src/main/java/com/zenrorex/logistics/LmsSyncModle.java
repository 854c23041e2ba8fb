/*
 * Holds a single token string for sync data.
 */
package com.zenrorex.logistics;

public class LmsSyncModle{
    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
