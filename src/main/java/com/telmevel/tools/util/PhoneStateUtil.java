/*
 * Reads storage state and collects device, display, locale and app version details into a
 * DeviceInfo.
 */
package com.telmevel.tools.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.telmevel.tools.model.device.DeviceInfo;

import java.util.Locale;

/**
 * phone stat tool
 */
public class PhoneStateUtil {

    /**
     * 判断是否有SDCard存在，是否可写
     */
    public static Boolean hasSDCard() {
        // MEDIA_MOUNTED means mounted with read and write access, so read-only or absent media
        // gives false.
        return Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState());
    }

    /**
     * get sdcard path
     */
    public static String getSDcardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * get device info
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        // Every field is read fresh on each call; nothing is cached.
        DeviceInfo deviceInfo = new DeviceInfo();
        //品牌
        deviceInfo.setBrand(Build.BRAND);
        //型号
        deviceInfo.setModel(Build.MODEL);
        //sdk版本
        deviceInfo.setSdk(Build.VERSION.SDK_INT);
        //系统版本
        deviceInfo.setBuildVersion(Build.VERSION.RELEASE);
        //语言
        deviceInfo.setLanguage(Locale.getDefault().getLanguage());
        //分辨率
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height are raw pixels from the resources' current display metrics.
        deviceInfo.setScreenWidth(dm.widthPixels);
        deviceInfo.setScreenHeight(dm.heightPixels);

        //软件版本
        String packageName = context.getPackageName();
        deviceInfo.setPackageName(packageName);
        PackageManager pm = context.getPackageManager();

        // If the app's own package is not found, the version falls back to "UNKNOWN" and code 9999
        // instead of throwing.
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            deviceInfo.setVersionName(pi.versionName);
            deviceInfo.setVersionCode(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            deviceInfo.setVersionName("UNKNOWN");
            deviceInfo.setVersionCode(9999);
            e.printStackTrace();
        }

        return deviceInfo;
    }

}
