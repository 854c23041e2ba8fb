/*
 * Formats a card number into groups of four characters: spaces are stripped first, then one space
 * is inserted after every fourth character except the last.
 */
package com.zenrorex.logistics.Util;

import android.text.TextUtils;

/**
 * app相关的工具类
 */

public class AppUtils {

    /**
     * 添加空格（信用卡号专用）
     */
    public static String addSpeaceByCredit(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        String creditNum = str.replaceAll(" ", "");
        if (TextUtils.isEmpty(creditNum)) {
            return "";
        }
        StringBuilder newString = new StringBuilder();
        for (int j = 1; j <= creditNum.length(); j++) {
            // Example: "123456789" gives "1234 5678 9", and "12345678" gives "1234 5678" with no
            // trailing space.
            if (j % 4 == 0 && j != creditNum.length()) {
                newString.append(creditNum.charAt(j - 1) + " ");
            } else {
                newString.append(creditNum.charAt(j - 1));
            }
        }
        return newString.toString();
    }
}
