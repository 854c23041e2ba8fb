/*
 * Mutable holder of sixteen string fields, each with its own getter and setter that store and
 * return the value unchanged. Ten fields are declared first, and the six scratch fields come after
 * the first ten accessor pairs and the scratchImg5 accessors. Java permits this, since where a
 * field is declared does not change access to it. No method checks a value or links one field to
 * another.
 */
package com.zenrorex.logistics.model;

public class OrderGetCarGetModle {
    /**
     * Every field here is package-private, so classes in the same package can read or write it
     * directly and bypass the setters.
     */
    String backChasisImg;
    String backImg;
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

    public String getScratchImg5() {
        return scratchImg5;
    }

    public void setScratchImg5(String scratchImg5) {
        this.scratchImg5 = scratchImg5;
    }

    /**
     * This field is declared after its own accessors; the scratch group lists 5 first, then 1 to
     * 4, then 15.
     */
    String scratchImg5;
    String scratchImg1;
    String scratchImg2;
    String scratchImg3;
    String scratchImg4;
    /**
     * scratchImg15 is a separate field with its own getter and setter, and no fields numbered 6 to
     * 14 exist, so the numbered series runs 1 to 5 and then jumps to 15.
     */
    String scratchImg15;

    public String getScratchImg1() {
        return scratchImg1;
    }

    public void setScratchImg1(String scratchImg1) {
        this.scratchImg1 = scratchImg1;
    }

    public String getScratchImg2() {
        return scratchImg2;
    }

    public void setScratchImg2(String scratchImg2) {
        this.scratchImg2 = scratchImg2;
    }

    public String getScratchImg3() {
        return scratchImg3;
    }

    public void setScratchImg3(String scratchImg3) {
        this.scratchImg3 = scratchImg3;
    }

    public String getScratchImg4() {
        return scratchImg4;
    }

    public void setScratchImg4(String scratchImg4) {
        this.scratchImg4 = scratchImg4;
    }

    public String getScratchImg15() {
        return scratchImg15;
    }

    public void setScratchImg15(String scratchImg15) {
        this.scratchImg15 = scratchImg15;
    }
}
