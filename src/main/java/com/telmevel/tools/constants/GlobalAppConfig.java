/*
 * Process-wide mutable state, kept as public static fields so any class can read or replace it:
 * the notification manager, user and device info, a storage root, feature switches, the category
 * list, the greenDAO database handles and one shared image-loading option set. Only userInfo, the
 * three Boolean switches, admobId, homePageUrl, rows and displayImageOptions have initial values;
 * every other field stays null until something assigns it.
 */
package com.telmevel.tools.constants;

import android.app.NotificationManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;

import com.telmevel.tools.dao.DaoMaster;
import com.telmevel.tools.dao.DaoSession;
import com.telmevel.tools.model.category.Category;
import com.telmevel.tools.model.device.DeviceInfo;
import com.telmevel.tools.model.user.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 全局配置类
 */

public class GlobalAppConfig {

    public static NotificationManager notificationManager;

    //USER INFO
    public static UserInfo userInfo = new UserInfo();

    public static DeviceInfo deviceInfo;


    public static String pathRoot;


    public static Boolean showCategory = false;


    public static Boolean showAd = false;


    public static String admobId = "ca-app-pub-0000000000000000/0000000000";


    public static Boolean mostSafeMode = false;


    public static List<Category> categoryList;

    public static String homePageUrl = "https://www.site.example";

    public static Class notificationClass;

    public static final int rows = 3;

    public static DaoMaster daoMaster;
    public static DaoSession daoSession;
    public static SQLiteDatabase db;


    /**
     * Built once when the class is first loaded and shared by every image display: images are
     * cached in memory and on disk, shown unscaled at ARGB_8888 (4 bytes per pixel) and faded in
     * over 200 ms. The no-argument Handler binds to the Looper of the thread that first touches
     * this class, and throws if that thread has none.
     */
    public static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .delayBeforeLoading(0)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.NONE)
            .bitmapConfig(Bitmap.Config.ARGB_8888)

            .displayer(new FadeInBitmapDisplayer(200)) //图片加载好后渐入的动画时间
            .handler(new Handler()).build();

}
