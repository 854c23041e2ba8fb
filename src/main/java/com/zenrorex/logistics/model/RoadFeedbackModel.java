/*
 * Holds one read-only in-transit feedback entry: a status description and its content.
 */
package com.zenrorex.logistics.model;

/**
 * 在途反馈的一条记录: 状态说明和位置内容.
 */
public class RoadFeedbackModel {
    String statusDesc;
    String content;

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getContent() {
        return content;
    }
}
