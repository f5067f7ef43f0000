/*
 * Builds the device's user record and keeps it in step with the server through two RxJava
 * requests. getUserInfo reads the install time, the manifest channel and the stored UUID. getUuid
 * fetches a UUID, and heartBeat pulls remote settings. Both write their results into
 * SharePreferencesUtil and the static fields of GlobalAppConfig, and both callbacks touch
 * GlobalAppConfig.userInfo, so it must be assigned before either request completes. Network work
 * runs on the io scheduler and the success handlers run on the Android main thread, so the static
 * config is changed from the main thread.
 */
package com.telmevel.tools.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.handler.BaseObserver;
import com.telmevel.tools.model.category.Category;
import com.telmevel.tools.model.notification.NotificationItem;
import com.telmevel.tools.model.request.BaseReq;
import com.telmevel.tools.model.request.HeartBeatReq;
import com.telmevel.tools.model.response.HeartBeatResp;
import com.telmevel.tools.model.response.UuidResp;
import com.telmevel.tools.model.user.UserInfo;
import com.telmevel.tools.requests.RetrofitRequest;
import com.telmevel.tools.requests.UserRetrofit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 用户信息工具类
 *
 */

public class UserUtil {

    public static UserInfo getUserInfo(Context context) {
        final UserInfo user = new UserInfo();
        user.setInstallTime(SharePreferencesUtil.getInstallTime(context));
        PackageManager pm = context.getPackageManager();
        try {
            // The channel comes from the manifest meta-data key CHANNEL; if the meta-data bundle
            // is absent, the dereference throws and the catch below records UNKNOWN.
            String channel = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
            user.setChannel(channel);
        } catch (Exception e) {
            user.setChannel("UNKNOWN");
            e.printStackTrace();
        }
        user.setUuid(SharePreferencesUtil.getUuid(context));
        return user;
    }

    /**
     * Requests a UUID and stores it both in preferences and in the in-memory user record; only the
     * success callback is overridden here.
     */
    public static void getUuid(Context context) {
        LogUtil.d("======================INIT UUID=================");

        RetrofitRequest.getInstance(UserRetrofit.class)
                .getUuid(BaseReq.build(""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<UuidResp>(context) {
                    @Override
                    protected void onHandleSuccess(UuidResp resp) {
                        String uuid = resp.getUuid();
                        SharePreferencesUtil.initUuid(context, uuid);
                        GlobalAppConfig.userInfo.setUuid(uuid);
                        LogUtil.d("UUID save success!");
                    }
                });
    }

    public static void heartBeat(Context context) {
        LogUtil.d("send heart beat");
        // Read before sending, so the same value both tells the server which notification was seen
        // last and filters the response below.
        final Long lastNotificationTime = SharePreferencesUtil.getLastNotificationTime(context);
        RetrofitRequest.getInstance(UserRetrofit.class)
                .heartBeat(BaseReq.build(HeartBeatReq.build(lastNotificationTime)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<HeartBeatResp>(context) {
                    @Override
                    protected void onHandleSuccess(HeartBeatResp resp) {
                        LogUtil.d("heart beat success");
                        String admobId = resp.getAdmobId();
                        String homePage = resp.getHomePage();
                        NotificationItem notificationResp = resp.getNotificationItem();
                        List<Category> categoryList = resp.getCategoryList();
                        // Install time is set only once: a stored value of zero or less counts as
                        // unset, and then the server timestamp becomes the install time.
                        if (SharePreferencesUtil.getInstallTime(context) <= 0) {
                            SharePreferencesUtil.initInstallTime(context, resp.getTimestamp());
                            GlobalAppConfig.userInfo.setInstallTime(resp.getTimestamp());
                        }
                        // Each remote flag overrides the current value only when present; a null
                        // leaves the local value untouched.
                        if (resp.getShowAd() != null) {
                            GlobalAppConfig.showAd = resp.getShowAd();
                        }
                        if (resp.getMostSafeMode() != null) {
                            GlobalAppConfig.mostSafeMode = resp.getMostSafeMode();
                        }
                        // A new ad unit id is accepted only when its length matches the current
                        // id, e.g. a 38-character id replaces a 38-character one while an empty or
                        // shorter string is ignored.
                        if (admobId != null && admobId.length() == GlobalAppConfig.admobId.length()) {
                            if (!GlobalAppConfig.admobId.equals(admobId)) {
                                GlobalAppConfig.admobId = resp.getAdmobId();
                                LogUtil.d("AdmobId changed to:" + admobId);
                            }
                        }
                        if (resp.getShowCategory() != null) {
                            GlobalAppConfig.showCategory = resp.getShowCategory();
                        }
                        if (homePage != null) {
                            if (!GlobalAppConfig.homePageUrl.equals(homePage)) {
                                GlobalAppConfig.homePageUrl = homePage;
                                LogUtil.d("HomePage changed to:" + homePage);
                            }
                        }
                        // A notification is shown only when it is strictly newer than the stored
                        // timestamp: with 1000 stored, a received 1000 is skipped, while 1001 is
                        // shown and saved, so repeated heartbeats don't show the same one twice.
                        if (notificationResp != null && notificationResp.getTimestamp() > lastNotificationTime) {
                            NotificationUtil.showNotification(context, notificationResp);
                            SharePreferencesUtil.setLastNotificationTime(context, notificationResp.getTimestamp());
                        } else {
                            LogUtil.d("Not new notification, pass...");
                        }
                        // An empty or missing category list keeps the previous list.
                        if (!CollectionUtil.isEmpty(categoryList)) {
                            GlobalAppConfig.categoryList = categoryList;
                        }
                    }
                });
    }

}
