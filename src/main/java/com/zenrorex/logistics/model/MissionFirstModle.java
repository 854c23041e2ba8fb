/*
 * Wraps a generic order list with an int user level; T types only orderList, and userLevel reads
 * zero until set.
 */
package com.zenrorex.logistics.model;

public class MissionFirstModle<T> {
    T orderList;
    int userLevel;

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
