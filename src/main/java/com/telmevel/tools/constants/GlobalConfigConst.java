/*
 * Fixed strings used across the app: the base server URL, the storage directories under /data and
 * the extras key for passing values between activities. USER_PATH, CONFIG_PATH and DB_PATH end
 * with a slash, so a file name can be appended directly; the other paths do not.
 */
package com.telmevel.tools.constants;

/**
 * 全局静态常量
 */

public final class GlobalConfigConst {

    public static final String BOOTSTRAP_SERVER = "https://api.backend.example/app/";

    public static final String IMAGE_CACHE_PATH = "/data/cache/images";
    public static final String IMAGE_DOWNLOAD_PATH = "/data/download/images";
    public static final String WALLPAPER_PATH = "/data/download/wallpaper";
    public static final String DATA_PATH = "/data";
    public static final String USER_PATH = "/data/users/";
    public static final String CONFIG_PATH = "/data/conf/";
    public static final String DB_PATH = "/data/db/";

    public static final String ACTIVITY_PARAM_NAME = "EXTRAS";


}
