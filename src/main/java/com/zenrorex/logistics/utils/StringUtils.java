/*
 * Encodes a string as UTF-8 bytes; a null string throws NullPointerException.
 */
package com.zenrorex.logistics.utils;

import java.nio.charset.Charset;

public class StringUtils {

    /**
     * 字符串按 UTF-8 转成字节数组
     */
    public static byte[] strToByteArray(String str) {
        return str.getBytes(Charset.forName("UTF-8"));
    }
}
