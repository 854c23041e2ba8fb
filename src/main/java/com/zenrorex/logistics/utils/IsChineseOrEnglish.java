/*
 * Tests characters against the main CJK ideograph blocks.
 */
package com.zenrorex.logistics.utils;

public class IsChineseOrEnglish {

    /**
     * 是否为汉字
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A;
    }

    /**
     * 字符串是否全部为汉字
     */
    public static boolean isChinese(String str) {
        // An empty string returns true. Characters outside the three blocks, including the
        // surrogate halves of Extension B ideographs, return false.
        for (int i = 0; i < str.length(); i++) {
            if (!isChinese(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
