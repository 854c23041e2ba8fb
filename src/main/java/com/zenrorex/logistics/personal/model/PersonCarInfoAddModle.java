/*
 * Plain data holder for one integer isContinue flag, with its getter and setter.
 */
package com.zenrorex.logistics.personal.model;

public class PersonCarInfoAddModle {
    int  isContinue;

    public int getIsContinue() {
        return isContinue;
    }

    public void setIsContinue(int isContinue) {
        this.isContinue = isContinue;
    }
}
