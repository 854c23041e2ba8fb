package com.zenrorex.logistics.personal.money.modle;

/**
 * 卡 BIN 查询结果: 卡类型 ("2" 储蓄卡, "3" 借记卡) 和银行名称.
 */
public class PersonBankCardsModle {
    String cardType;
    String bankName;

    public String getCardType() {
        return cardType;
    }

    public String getBankName() {
        return bankName;
    }
}
