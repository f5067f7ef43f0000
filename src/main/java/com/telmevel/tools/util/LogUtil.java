/*
 * Writes debug output to logcat under one fixed tag and swallows any exception raised while
 * logging.
 */
package com.telmevel.tools.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * 日志输出工具类
 */
public class LogUtil {

    private static final String TAG = "LOGUTIL";

    /**
     * output object string
     */
    public static void d(Object object) {
        try {
            // Objects are serialised to pretty-printed JSON first; an argument whose static type
            // is String binds to the other overload and is logged as it is.
            Log.d(TAG, JSON.toJSONString(object, true));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * output string
     */
    public static void d(String s) {
        try {
            Log.d(TAG, s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
