/*
 * Regex checks for phone and card numbers; null or empty input returns false. A phone number must
 * also have 3 to 9 as its second digit.
 */
package com.zenrorex.logistics.utils;

import android.text.TextUtils;

public class MatcheUtils {

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 银行卡号：16 到 19 位数字
     */
    public static boolean isBankNumber(String cardNo) {
        return !TextUtils.isEmpty(cardNo) && cardNo.matches("^\\d{16,19}$");
    }
}
