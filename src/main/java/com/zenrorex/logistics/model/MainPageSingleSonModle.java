/*
 * Carries the brief per-car fields for a grab-order list row: a default image plus brand, model,
 * type and colour. It has getters only and no identifier field.
 */
package com.zenrorex.logistics.model;

/**
 * 抢单列表里一辆车的简要信息 (MainPageSingleModle 的 carInfoList 的元素).
 */
public class MainPageSingleSonModle {
    String defaultImg;
    String carBrand;
    String carModel;
    String carType;
    String colour;

    public String getDefaultImg() {
        return defaultImg;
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
}
