/*
 * Holds one balance snapshot: an asset type string and three float amounts for available, frozen
 * and remaining funds, each with a plain getter and setter.
 */
package com.zenrorex.logistics.personal.money.modle;

public class PersonMoneyQueryModle {

    String assetsType;
    /**
     * The three amounts are stored independently; no relationship between them is enforced or
     * computed here.
     */
    float availableAmount;
    float freezeAmount;
    float remainAmount;

    public String getAssetsType() {
        return assetsType;
    }

    public void setAssetsType(String assetsType) {
        this.assetsType = assetsType;
    }

    public float getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(float availableAmount) {
        this.availableAmount = availableAmount;
    }

    public float getFreezeAmount() {
        return freezeAmount;
    }

    public void setFreezeAmount(float freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public float getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(float remainAmount) {
        this.remainAmount = remainAmount;
    }
}
