/*
 * Plain data holder for one money-flow record with no setters or logic. Other code fills the
 * fields and reads them only through the getters, so amount stays a raw double and createTime
 * stays text for callers to parse.
 */
package com.zenrorex.logistics.personal.money.modle;

/**
 * 资金流水的一条记录. opType: CHARGE / INCOME / WITHDRAW / WITHHOLD / FREZEE / RELEASE ...;
 * createTime 是毫秒数的文本; id 用作翻页游标.
 */
public class PersonShouYiModle {
    int id;
    String opType;
    String status;
    double amount;
    String description;
    String createTime;

    public int getId() {
        return id;
    }

    public String getOpType() {
        return opType;
    }

    public String getStatus() {
        return status;
    }

    public double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateTime() {
        return createTime;
    }
}
