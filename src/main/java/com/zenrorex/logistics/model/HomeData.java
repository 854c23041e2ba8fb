/*
 * Carries one page of CarInfo rows plus count, the overall total, which need not equal
 * data.size().
 */
package com.zenrorex.logistics.model;

import com.valvarel.psbccore.entity.PSBCEntity;

import java.util.List;

/**
 * 首页场次订单列表: 当前页的订单和订单总数.
 */
public class HomeData extends PSBCEntity.PSBCBaseBean {
    List<CarInfo> data;
    int count;

    public List<CarInfo> getData() {
        return data;
    }

    public int getCount() {
        return count;
    }
}
