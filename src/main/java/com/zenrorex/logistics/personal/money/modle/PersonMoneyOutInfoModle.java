/*
 * Groups an available amount, a card identified by type and last four digits, and a list of order
 * entries with their own amounts. Each entry in the nested WithDrawOrder class carries an amount,
 * start and end city names, and an order id and number. It also has a public isSelect flag,
 * outside the getter/setter pairs, that starts false. Apart from that flag, nothing here computes
 * or checks values; the object only carries what is assigned to it.
 */
package com.zenrorex.logistics.personal.money.modle;

import java.util.List;

public class PersonMoneyOutInfoModle {
    /**
     * availableAmount : 0
     * bankType : bankType
     * cardNoLast4 : cardNoLast4
     * withdrawOrderResponses : [{"amount":0,"endCityName":"endCityName","logisticsOrderId":0,"logisticsOrderNo":"logisticsOrderNo","startCityName":"startCityName"}]
     */

    float availableAmount;
    String bankType;
    String cardNoLast4;
    /**
     * Null until set; the getter hands back this same list object, so callers that change it
     * change the model's list.
     */
    List<WithDrawOrder> withdrawOrderResponses;

    public float getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(float availableAmount) {
        this.availableAmount = availableAmount;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getCardNoLast4() {
        return cardNoLast4;
    }

    public void setCardNoLast4(String cardNoLast4) {
        this.cardNoLast4 = cardNoLast4;
    }

    public List<WithDrawOrder> getWithdrawOrderResponses() {
        return withdrawOrderResponses;
    }

    public void setWithdrawOrderResponses(List<WithDrawOrder> withdrawOrderResponses) {
        this.withdrawOrderResponses = withdrawOrderResponses;
    }

    /**
     * Static nested class, so entries can be created without an enclosing PersonMoneyOutInfoModle
     * instance.
     */
    public static class WithDrawOrder{

        private double amount;
        private String endCityName;
        private int logisticsOrderId;
        private String logisticsOrderNo;
        private String startCityName;

        public String getLogisticsOrderNo() {
            return logisticsOrderNo;
        }

        public void setLogisticsOrderNo(String logisticsOrderNo) {
            this.logisticsOrderNo = logisticsOrderNo;
        }

        public int getLogisticsOrderId() {
            return logisticsOrderId;
        }

        public void setLogisticsOrderId(int logisticsOrderId) {
            this.logisticsOrderId = logisticsOrderId;
        }

        public String getStartCityName() {
            return startCityName;
        }

        public void setStartCityName(String startCityName) {
            this.startCityName = startCityName;
        }

        public String getEndCityName() {
            return endCityName;
        }

        public void setEndCityName(String endCityName) {
            this.endCityName = endCityName;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        /**
         * Public and mutable, with no getter or setter; every new entry starts unselected, and
         * callers flip the field directly.
         */
        public boolean isSelect = false;

    }
}
