/*
 * Pairs an integer user level with an order list of caller-chosen type T, which the class stores
 * without inspecting.
 */
package com.zenrorex.logistics.order.modle;

public class MissionFirstModle<T> {

    int userLevel;
    T orderList;
    public T getOrderList() {
        return orderList;
    }

    public void setOrderList(T orderList) {
        this.orderList = orderList;
    }
    public int getUserLevel() {
        return userLevel;
    }
    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
