/*
 * Stores the uuid, install time, version code and last notification time in one private
 * preferences file named BASE_INFO, and reads each back with a default when it is absent. Getters
 * return an empty uuid, or 0 for the numbers, until the matching setter has run. Setters write
 * with apply, so later reads see the change at once while the disk write happens asynchronously.
 */
package com.telmevel.tools.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtil {

    /**
     * 基础信息
     */
    private static final String BASE_INFO = "BASE_INFO";
    //uuid
    private static final String UUID = "UUID";
    //安装时间
    private static final String INSTALL_TIME = "INSTALL_TIME";
    //版本号
    private static final String VERSION = "VERSION";

    //上次推送时间
    private static final String LAST_NOTIFICATION_TIME = "LAST_NOTIFICATION_TIME";


    public static String getUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE);
        // An empty string means no uuid has been stored yet.
        return sp.getString(UUID, "");
    }

    public static Long getInstallTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE);
        // 0 marks an install time that was never initialised.
        return sp.getLong(INSTALL_TIME, 0L);
    }

    public static Integer getVersionCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE);
        return sp.getInt(VERSION, 0);
    }


    public static void initUuid(Context context, String uuid) {
        LogUtil.d("======init install time======");
        LogUtil.d(uuid);
        SharedPreferences sp = context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(UUID, uuid);
        editor.apply();
    }

    public static void initInstallTime(Context context, Long installTime) {
        LogUtil.d("======init install time======");
        // A Long goes to LogUtil.d(Object) and is logged as JSON.
        LogUtil.d(installTime);
        SharedPreferences sp = context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Unboxing means a null installTime throws NullPointerException here.
        editor.putLong(INSTALL_TIME, installTime);
        editor.apply();
    }

    public static void initVersionCode(Context context, Integer versionCode) {
        LogUtil.d("======init version code======");
        LogUtil.d(versionCode);
        SharedPreferences sp = context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Likewise, a null versionCode throws on unboxing.
        editor.putInt(VERSION, versionCode);
        editor.apply();
    }

    public static Long getLastNotificationTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE);
        // 0 means no notification time has been recorded.
        return sp.getLong(LAST_NOTIFICATION_TIME, 0L);
    }

    public static void setLastNotificationTime(Context context, Long time) {
        LogUtil.d("======update notification time======");
        SharedPreferences sp = context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(LAST_NOTIFICATION_TIME, time);
        editor.apply();
    }

}
