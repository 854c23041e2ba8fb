/*
 * Returns an EditText's current content as a plain String, dropping spans.
 */
package com.zenrorex.logistics.utils;

import android.widget.EditText;

public class EditTextUtils {

    /**
     * 输入框当前文字
     */
    public static String getText(EditText editText) {
        return editText.getText().toString();
    }
}
