/*
 * Holds an auction id, a car id and two image payloads of one caller-chosen type T, mentionImg and
 * settelImg.
 */
package com.zenrorex.logistics.order.modle;

public class OrderGetCarModle<T> {
    int auctionId;

    public int getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    T mentionImg;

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

    /**
     * Declared after its accessors. Java allows fields anywhere in the class body, so the position
     * has no effect.
     */
    T settelImg;

    int carID;


    public int getCarID() {
        return carID;
    }

    public void setCarID(int carID) {
        this.carID = carID;
    }
}
