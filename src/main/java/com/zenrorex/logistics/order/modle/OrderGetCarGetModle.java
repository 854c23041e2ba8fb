/*
 * Holds ten strings for one car. Seven are image fields: back, back Chasis, head Chasis, left and
 * right Chasis, and left and right 45. Three are URLs: extract, store facade and VIN. Each is
 * stored and returned as given, nothing checks that a value is a well-formed URL or that any is
 * present, and unset ones read as null.
 */
package com.zenrorex.logistics.order.modle;

public class OrderGetCarGetModle {

    /**
     * The Chasis spelling is part of the getter and setter names, so any mapper keyed on property
     * names must use it exactly as written.
     */
    String backChasisImg;
    String backImg;
    /**
     * extractUrl, storeFacadeUrl and vinUrl are the three fields shared with OrderGetCarSetModle,
     * which holds only those.
     */
    String extractUrl;
    String headChasisImg;
    String left45Img;
    String leftChasisImg;
    String right45Img;
    String rightChasisImg;
    String storeFacadeUrl;
    String vinUrl;

    public String getBackChasisImg() {
        return backChasisImg;
    }

    public void setBackChasisImg(String backChasisImg) {
        this.backChasisImg = backChasisImg;
    }

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public String getExtractUrl() {
        return extractUrl;
    }

    public void setExtractUrl(String extractUrl) {
        this.extractUrl = extractUrl;
    }

    public String getHeadChasisImg() {
        return headChasisImg;
    }

    public void setHeadChasisImg(String headChasisImg) {
        this.headChasisImg = headChasisImg;
    }

    public String getLeft45Img() {
        return left45Img;
    }

    public void setLeft45Img(String left45Img) {
        this.left45Img = left45Img;
    }

    public String getLeftChasisImg() {
        return leftChasisImg;
    }

    public void setLeftChasisImg(String leftChasisImg) {
        this.leftChasisImg = leftChasisImg;
    }

    public String getRight45Img() {
        return right45Img;
    }

    public void setRight45Img(String right45Img) {
        this.right45Img = right45Img;
    }

    public String getRightChasisImg() {
        return rightChasisImg;
    }

    public void setRightChasisImg(String rightChasisImg) {
        this.rightChasisImg = rightChasisImg;
    }

    public String getStoreFacadeUrl() {
        return storeFacadeUrl;
    }

    public void setStoreFacadeUrl(String storeFacadeUrl) {
        this.storeFacadeUrl = storeFacadeUrl;
    }

    public String getVinUrl() {
        return vinUrl;
    }

    public void setVinUrl(String vinUrl) {
        this.vinUrl = vinUrl;
    }
}
