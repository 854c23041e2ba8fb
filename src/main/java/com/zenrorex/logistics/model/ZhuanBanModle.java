/*
 * Holds a single int nextTaskId, declared after its accessors, which reads 0 until set.
 */
package com.zenrorex.logistics.model;

public class ZhuanBanModle {
    public int getNextTaskId() {
        return nextTaskId;
    }

    public void setNextTaskId(int nextTaskId) {
        this.nextTaskId = nextTaskId;
    }

    int nextTaskId;
}
