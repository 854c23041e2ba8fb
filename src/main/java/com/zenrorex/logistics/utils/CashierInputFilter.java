/*
 * Checks the whole text that an edit would produce, not just the typed characters.
 */
package com.zenrorex.logistics.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：只允许数字和一个小数点，小数点后最多两位
 */
public class CashierInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: dest "12.3" plus typed "45" gives "12.345", which fails the pattern, so the
        // empty replaced range is returned and the edit is dropped.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.matches("^\\d*(\\.\\d{0,2})?$")) {
            return null;
        }
        // 不合规则时保留原来的内容
        return dest.subSequence(dstart, dend);
    }
}
