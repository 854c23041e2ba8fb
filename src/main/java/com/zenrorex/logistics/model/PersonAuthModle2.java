/*
 * Mutable holder for seven string fields with the same names and accessors as the first seven in
 * PersonAuthModle, but without idCard or verifyStatus. Values are stored and returned as given,
 * and each field reads null until its setter runs. The fields are package-private, so code in the
 * same package can set them directly without going through the setters.
 */
package com.zenrorex.logistics.model;

public class PersonAuthModle2 {
    String address;
    String businessLicenceImg;
    String companyName;
    String driveLicenceImg;
    String leader;
    String phone;
    String unifiedSocialCreditCode;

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
