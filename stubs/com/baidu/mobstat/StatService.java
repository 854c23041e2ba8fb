package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu Mobstat analytics SDK, which is not served: the app reports its start and
 * each page's resume and pause here, and nothing is recorded or sent.
 */
public class StatService {

    public static void start(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
