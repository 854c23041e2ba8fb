/*
 * Mutable holder for nine string fields: seven share their names with the fields of
 * PersonAuthModle2, plus idCard and verifyStatus. Each field has one getter and one setter that
 * pass the value through without checks, so empty or null strings are kept as given.
 */
package com.zenrorex.logistics.model;

public class PersonAuthModle {
    String address;
    String businessLicenceImg;
    String companyName;
    String driveLicenceImg;
    String leader;
    String phone;
    String unifiedSocialCreditCode;
    String idCard;

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * verifyStatus is a String, not an enum or an int, so any text can be stored; this class
     * places no limit on its values.
     */
    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    /**
     * This field is declared between accessors rather than with the other fields above; its
     * position does not change how it behaves.
     */
    String verifyStatus;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusinessLicenceImg() {
        return businessLicenceImg;
    }

    public void setBusinessLicenceImg(String businessLicenceImg) {
        this.businessLicenceImg = businessLicenceImg;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDriveLicenceImg() {
        return driveLicenceImg;
    }

    public void setDriveLicenceImg(String driveLicenceImg) {
        this.driveLicenceImg = driveLicenceImg;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUnifiedSocialCreditCode() {
        return unifiedSocialCreditCode;
    }

    public void setUnifiedSocialCreditCode(String unifiedSocialCreditCode) {
        this.unifiedSocialCreditCode = unifiedSocialCreditCode;
    }
}
