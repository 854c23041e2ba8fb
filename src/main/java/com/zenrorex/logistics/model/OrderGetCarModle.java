/*
 * Generic holder for two int ids and two values of one type T. The ints default to 0 and the T
 * fields to null until set, and the getters return stored references unchanged.
 */
package com.zenrorex.logistics.model;

public class OrderGetCarModle<T> {
    int auctionId;

    public int getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    public T getMentionImg() {
        return mentionImg;
    }

    public void setMentionImg(T mentionImg) {
        this.mentionImg = mentionImg;
    }

    public T getSettelImg() {
        return settelImg;
    }

    public void setSettelImg(T settelImg) {
        this.settelImg = settelImg;
    }

    public int getCarID() {
        return carID;
    }

    public void setCarID(int carID) {
        this.carID = carID;
    }

    int carID;
    T mentionImg;
    T settelImg;
}
