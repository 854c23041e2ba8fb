/*
 * A plain holder for one company certification record: address, company name, legal person, phone,
 * credit code, two licence image references and a verification status. Each field is read and
 * written through its getter and setter and stays null until it is set.
 */
package com.zenrorex.logistics.personal.renzhen;

public class PersonAuthModle {

    /**
     * Fields are package-private, so code in this package can also reach them without the
     * accessors.
     */
    String address;
    String businessLicenceImg;
    String companyName;
    String driveLicenceImg;
    String leader;
    String phone;
    String unifiedSocialCreditCode;
    /**
     * Free text with no checks here; any string, including null, is stored as given.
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

    /**
     * Holds whatever reference string the caller passes; no format is checked.
     */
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

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }
}
