/*
 * Gates Logcat info and error output behind one static switch that starts on.
 */
package com.dalnezo.common.utils;

import android.util.Log;

/**
 * 日志工具，由初始化参数的日志开关控制
 */
public class LogUtil {
    private static boolean enable = true;

    public static void setEnable(boolean enable) {
        LogUtil.enable = enable;
    }

    public static void i(String tag, String msg) {
        if (enable) {
            // String.valueOf turns a null message into "null" before it is logged.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enable) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
