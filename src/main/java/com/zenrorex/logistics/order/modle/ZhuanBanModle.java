/*
 * Holds a single next task id, an int that reads 0 until set.
 */
package com.zenrorex.logistics.order.modle;

public class ZhuanBanModle {

    int nextTaskId;

    public int getNextTaskId() {
        return nextTaskId;
    }

    public void setNextTaskId(int nextTaskId) {
        this.nextTaskId = nextTaskId;
    }
}
