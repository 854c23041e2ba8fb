/*
 * Holds a single int isContinue; because it is an int, it accepts any value, not just two.
 */
package com.zenrorex.logistics.model;

public class PersonCarInfoAddModle {
    int isContinue;

    public int getIsContinue() {
        return isContinue;
    }

    public void setIsContinue(int isContinue) {
        this.isContinue = isContinue;
    }
}
