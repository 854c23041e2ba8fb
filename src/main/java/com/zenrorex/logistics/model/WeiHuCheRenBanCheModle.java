/*
 * Mutable holder for three int fields, drayId, rotat and userId, each with a plain getter and
 * setter; each reads 0 until set, so zero cannot signal that a value is absent.
 */
package com.zenrorex.logistics.model;

public class WeiHuCheRenBanCheModle {

    int drayId;
    int rotat;
    int userId;

    public int getDrayId() {
        return drayId;
    }

    public void setDrayId(int drayId) {
        this.drayId = drayId;
    }

    public int getRotat() {
        return rotat;
    }

    public void setRotat(int rotat) {
        this.rotat = rotat;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
