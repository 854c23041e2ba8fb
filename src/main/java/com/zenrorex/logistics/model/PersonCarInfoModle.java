package com.zenrorex.logistics.model;

import java.io.Serializable;

/**
 * 司机或板车 (logistics/driver/plate/query 的一行). 司机: name, phone, card; 板车: plate, carId.
 * Serializable, 选中后放进 Bundle 交回调用方.
 */
public class PersonCarInfoModle implements Serializable {
    int id;
    String name;
    String phone;
    String card;
    String plate;
    int carId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCard() {
        return card;
    }

    public String getPlate() {
        return plate;
    }

    public int getCarId() {
        return carId;
    }
}
