/*
 * Application startup that logs whether the network is available, then builds shared state in
 * GlobalAppConfig from a one-item Observable: device info, storage root, image loader, folders,
 * user info, categories, database and notification settings, and finally starts StatService. Each
 * step reads fields set by earlier ones. deviceInfo must exist before pathRoot, and pathRoot
 * before the image cache, folders and database. The emission is subscribed on the io scheduler but
 * observed on the main thread, so the accept body itself runs on the main thread.
 */
package com.telmevel.beauty.application;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDexApplication;

import com.telmevel.beauty.model.album.CategoryModelImpl;
import com.telmevel.beauty.service.StatService;
import com.telmevel.beauty.view.IntroActivity;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.constants.GlobalConfigConst;
import com.telmevel.tools.dao.DaoMaster;
import com.telmevel.tools.handler.BaseImageDownloaderEx;
import com.telmevel.tools.handler.FileNameWithPathGenerator;
import com.telmevel.tools.util.FileUtil;
import com.telmevel.tools.util.LogUtil;
import com.telmevel.tools.util.NetworkUtil;
import com.telmevel.tools.util.PhoneStateUtil;
import com.telmevel.tools.util.SharePreferencesUtil;
import com.telmevel.tools.util.UserUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class BeautyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(
          "Network status:" + NetworkUtil.isNetworkAvailable(this));
        // The "init" value is only a trigger and accept ignores it; because observeOn posts to the
        // main thread, the body runs later there rather than inside onCreate.
        Observable.just("init").subscribeOn(Schedulers.io()).
          observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Context applicationContext = getApplicationContext();
                updateDeviceInfo(applicationContext);
                // pathRoot is built from the package name in deviceInfo, so updateDeviceInfo must
                // run first.
                GlobalAppConfig.pathRoot = FileUtil.getSavePath(GlobalAppConfig.deviceInfo.getPackageName(), applicationContext);
                initImageLoader(applicationContext);
                initDirs();
                // Only an empty stored UUID leads to initUuid; any non-empty stored value is left
                // untouched.
                if("".equals(SharePreferencesUtil.getUuid(applicationContext))) {
                    initUuid(applicationContext);
                }
                initUserInfo(applicationContext);
                new CategoryModelImpl().loadCategory(applicationContext);
                // The database file sits under DB_PATH, which initDirs has created by this point.
                initDatabase();
                initService();
                initAd();
            }
        });
    }
    /**
     * Public and static, so deviceInfo can be refreshed from any Context outside startup as well.
     */
    public static void updateDeviceInfo(Context context) {
        GlobalAppConfig.deviceInfo = PhoneStateUtil.getDeviceInfo(context);
    }
    private void initUserInfo(Context context) {
        // A stored version code that differs from the running one, such as after an update, is
        // overwritten and the install time is reset to 0; when the codes match, nothing is written
        // before userInfo is loaded.
        if(!SharePreferencesUtil.getVersionCode(context).equals(
          GlobalAppConfig.deviceInfo.getVersionCode())) {
            SharePreferencesUtil.initVersionCode(context,
              GlobalAppConfig.deviceInfo.getVersionCode());
            SharePreferencesUtil.initInstallTime(context, 0L);
        }
        GlobalAppConfig.userInfo = UserUtil.getUserInfo(context);
    }
    /**
     * Every folder is a path under pathRoot, so this depends on pathRoot already being assigned in
     * onCreate.
     */
    private void initDirs() {
        LogUtil.d(
          "======================INIT DIRS=================");
        FileUtil
          .mkdir(GlobalAppConfig.pathRoot + GlobalConfigConst.DATA_PATH);
        FileUtil
          .mkdir(GlobalAppConfig.pathRoot + GlobalConfigConst.CONFIG_PATH);
        FileUtil
          .mkdir(GlobalAppConfig.pathRoot + GlobalConfigConst.DB_PATH);
        FileUtil
          .mkdir(GlobalAppConfig.pathRoot + GlobalConfigConst.USER_PATH);
        FileUtil
          .mkdir(GlobalAppConfig.pathRoot + GlobalConfigConst.IMAGE_CACHE_PATH);
        FileUtil.mkdir(
          GlobalAppConfig.pathRoot + GlobalConfigConst.IMAGE_DOWNLOAD_PATH);
        FileUtil.mkdir(
          GlobalAppConfig.pathRoot + GlobalConfigConst.WALLPAPER_PATH);
    }
    private void initImageLoader(Context context) {
        File cacheDir = new File(GlobalAppConfig.pathRoot + GlobalConfigConst.IMAGE_CACHE_PATH);

        // Uses three loader threads in LIFO order, so the newest request is served first, and an
        // LRU memory cache of 2 * 1024 * 1024 = 2,097,152 bytes. Only one in-memory size is kept
        // per image, and the disk cache under cacheDir has no size limit and names files with
        // FileNameWithPathGenerator.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
          context)
          .memoryCacheExtraOptions(0, 0).diskCacheExtraOptions(0, 0, null).threadPoolSize(3)
          .threadPriority(Thread.NORM_PRIORITY).tasksProcessingOrder(QueueProcessingType.LIFO)
          .denyCacheImageMultipleSizesInMemory()
          .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
          .memoryCacheSizePercentage(13)
          .diskCache(new UnlimitedDiskCache(cacheDir, null, new FileNameWithPathGenerator()))
          .diskCacheFileCount(500)
          .diskCacheFileNameGenerator(new FileNameWithPathGenerator())
          .imageDownloader(new BaseImageDownloaderEx(context)).imageDecoder(
            new BaseImageDecoder(false))
          .defaultDisplayImageOptions(GlobalAppConfig.displayImageOptions)
          .writeDebugLogs().build();
        // Registers the configuration on the ImageLoader singleton, which other code reaches
        // through getInstance.
        ImageLoader.getInstance().init(config);
    }

    private void initUuid(Context context) {
        UserUtil.getUuid(context);
    }

    private void initAd() {
    }

    private void initDatabase() {
        // Opens a writable connection to the fav-db file under DB_PATH. DaoMaster wraps it, and
        // the session it creates is shared through GlobalAppConfig.
        GlobalAppConfig.db = new DaoMaster.DevOpenHelper(this,
          GlobalAppConfig.pathRoot + GlobalConfigConst.DB_PATH + "fav-db",
          null).getWritableDatabase();
        GlobalAppConfig.daoMaster = new DaoMaster(GlobalAppConfig.db);
        GlobalAppConfig.daoSession = GlobalAppConfig.daoMaster.newSession();
    }

    private void initService() {
        // The notification manager and IntroActivity class are stored in GlobalAppConfig before
        // StatService is started.
        GlobalAppConfig.notificationManager = (NotificationManager) this.getSystemService(
          Context.NOTIFICATION_SERVICE);
        GlobalAppConfig.notificationClass = IntroActivity.class;
        startService(new Intent(this, StatService.class));
    }
}
