/*
 * A plain holder for the company certification fields, matching PersonAuthModle but without
 * verifyStatus. Every field is a String that starts as null and is changed only through its
 * setter.
 */
package com.zenrorex.logistics.personal.renzhen;

public class PersonAuthModle2 {

    /// <param name = "phone">手机号</param>
    /// <param name = "unifiedSocialCreditCode">统一社会信用代码</param>
    /// <param name = "companyName">企业名称</param>
    /// <param name = "leader">法人</param>
    /// <param name = "address">地址</param>
    /// <param name = "businessLicenceImg">营业执照照片</param>
    /// <param name = "driveLicenceImg">道路许可证照片</param>


    String phone;
    /**
     * Like the other fields, package-private and with no format check; setUnifiedSocialCreditCode
     * stores any string as given.
     */
    String unifiedSocialCreditCode;
    String companyName;
    String leader;
    String address;
    String businessLicenceImg;
    String driveLicenceImg;

    /**
     * The accessors are listed in a different order from the fields; order has no effect here.
     */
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
     * Stores the image reference as passed, with no check; null is kept.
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

    /**
     * Same as setBusinessLicenceImg, but for the road permit photo.
     */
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

    /**
     * No validation of the phone text; an empty string or null is kept unchanged.
     */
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
