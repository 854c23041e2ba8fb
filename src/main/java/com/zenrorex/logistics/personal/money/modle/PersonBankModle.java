/*
 * Plain data holder for one bank card record: a type, a deposit bank, the full and last-four card
 * numbers, an integer id and two logo URLs, each reached only through its getter and setter.
 */
package com.zenrorex.logistics.personal.money.modle;

public class PersonBankModle {
    String bankType;
    /**
     * Stored separately from cardNo; nothing here derives one from the other, so whoever fills the
     * object must set both for them to agree.
     */
    String cardNoLast4;
    int id;
    String logo2xUrl;
    String logo3xUrl;
    String bankOfDeposit;
    String cardNo;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogo2xUrl() {
        return logo2xUrl;
    }

    public void setLogo2xUrl(String logo2xUrl) {
        this.logo2xUrl = logo2xUrl;
    }

    public String getLogo3xUrl() {
        return logo3xUrl;
    }

    public void setLogo3xUrl(String logo3xUrl) {
        this.logo3xUrl = logo3xUrl;
    }

    public String getBankOfDeposit() {
        return bankOfDeposit;
    }

    public void setBankOfDeposit(String bankOfDeposit) {
        this.bankOfDeposit = bankOfDeposit;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

}
