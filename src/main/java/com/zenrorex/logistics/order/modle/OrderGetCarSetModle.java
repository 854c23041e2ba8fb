/*
 * Holds the extract, store facade and VIN URL strings, the same three fields found in
 * OrderGetCarGetModle, with no checks. Any left unset read as null.
 */
package com.zenrorex.logistics.order.modle;

public class OrderGetCarSetModle {

    String extractUrl;
    String storeFacadeUrl;
    String vinUrl;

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
}
