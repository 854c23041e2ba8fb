/*
 * Describes one car in an order's detail: carId and vin, brand, model, type and colour, a default
 * image, the valuation as text, and the same status flags as CarInfo plus hasImg. Only getters
 * exist, so values come from whatever fills the fields.
 */
package com.zenrorex.logistics.model;

/**
 * 订单里的一辆车 (MainPageDetailModle / MissionFirstSonModle 的 carInfoList 的元素).
 * valuation 是文本, 调用方用 Double.parseDouble 读; hasImg 为 2 表示还没有上传图片.
 */
public class MainPageDetailSonModle {
    int carId;
    String carBrand;
    String carModel;
    String carType;
    String colour;
    String vin;
    String defaultImg;
    /**
     * Text, not a number: Double.parseDouble throws on null or on non-numeric text, so callers
     * must guard it.
     */
    String valuation;
    int isNew;
    int state;
    int distribut;
    int pickFromStore;
    int sendToStore;
    /**
     * Zero until set, and only 2 has a meaning given above.
     */
    int hasImg;

    public int getCarId() {
        return carId;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarType() {
        return carType;
    }

    public String getColour() {
        return colour;
    }

    public String getVin() {
        return vin;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public String getValuation() {
        return valuation;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getState() {
        return state;
    }

    public int getDistribut() {
        return distribut;
    }

    public int getPickFromStore() {
        return pickFromStore;
    }

    public int getSendToStore() {
        return sendToStore;
    }

    public int getHasImg() {
        return hasImg;
    }
}
