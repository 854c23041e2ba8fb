/*
 * Holds three integers (user id, dray id and rotat), each behind a plain getter and setter. All
 * read as 0 until set.
 */
package com.zenrorex.logistics.order.modle;

public class WeiHuCheRenBanCheModle {

    int userId;
    int drayId;
    int rotat;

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
