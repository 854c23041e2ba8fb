/*
 * Callback that reports a result as a type string plus a message.
 */
package com.zenrorex.logistics.view;

public interface NoticeInterface {
    void notice(String type, String message);
}
