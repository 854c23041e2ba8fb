/*
 * Mutable holder for three strings, extractUrl, storeFacadeUrl and vinUrl, each with a getter and
 * setter that do no checks; the same three names also appear among the sixteen fields of
 * OrderGetCarGetModle.
 */
package com.zenrorex.logistics.model;

public class OrderGetCarSetModle {
    String extractUrl;

    public String getExtractUrl() {
        return extractUrl;
    }

    public void setExtractUrl(String extractUrl) {
        this.extractUrl = extractUrl;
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

    String storeFacadeUrl;
    String vinUrl;
}
