package com.telmevel.tools.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 窗体工具类
 *
 */

public class WindowUtil {

    /**
     * 窗口全屏设置
     *
     * @param activity
     */
    public static void initFullScreen(Activity activity) {
        //窗口全屏设置
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
