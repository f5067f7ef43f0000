/*
 * Robolectric tests of the parts that talk to the local backend, which serves the album folders
 * and settings.json written under data. They cover grid paging and pull-to-refresh, the category
 * menu and dialog, and the StatService heartbeat that applies settings and posts notifications.
 * They also cover the uuid stored on first start and how BaseObserver treats response codes and
 * errors. Several checks read static state in GlobalAppConfig and AlbumModelImpl that the app sets
 * while it runs.
 */
package com.telmevel.beauty;

import static com.telmevel.beauty.TestApp.data;
import static com.telmevel.beauty.TestApp.idleUntil;
import static com.telmevel.beauty.TestApp.image;
import static com.telmevel.beauty.TestApp.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.telmevel.beauty.model.album.AlbumModelImpl;
import com.telmevel.beauty.service.StatService;
import com.telmevel.beauty.view.IntroActivity;
import com.telmevel.beauty.view.album.list.AlbumListActivity;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.handler.BaseObserver;
import com.telmevel.tools.model.response.BaseResp;
import com.telmevel.tools.util.SharePreferencesUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * What talks to the backend stand-in: grid, categories, heartbeat, uuid and the code check.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test needs the backend running before the app starts.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.backend();
    }

    /**
     * Fourteen albums make a first page of 12 and a second page of 2. Past that, the grid shows a
     * toast and stops, and a refresh brings back just the first page.
     */
    @Test
    public void gridPagesTheAlbumsStopsPastTheLastPageAndRefreshReplacesThem() throws Exception {
        // a10 to a23 makes 14 albums.
        for (int i = 10; i < 24; i++) {
            image(new File(data, "girls/a" + i + "/1.png"), 30, 60);
        }
        TestApp.start();
        AlbumListActivity activity = TestApp.openGrid();
        RecyclerView grid = activity.findViewById(R.id.id_album_list);
        idleUntil(() -> items(activity) == 12);
        View thumbnail = grid.findViewHolderForAdapterPosition(0).itemView;
        // Thumbnails are a third of the screen wide and keep the image's shape: 30 by 60 makes the
        // height twice the width.
        assertEquals(GlobalAppConfig.deviceInfo.getScreenWidth() / 3, thumbnail.getLayoutParams().width);
        assertEquals(2 * thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);

        grid.smoothScrollToPosition(11);
        // Scrolling to the last of the 12 loads the second page of 2.
        idleUntil(() -> items(activity) == 14);
        grid.smoothScrollToPosition(13);
        idleUntil(() -> "More girls will come after a few minutes!".equals(ShadowToast.getTextOfLatestToast()));
        // The model's static flag records that no page is left.
        assertFalse(AlbumModelImpl.hasMorePage);

        image(new File(data, "girls/a24/1.png"), 30, 60);
        PtrFrameLayout ptr = activity.findViewById(R.id.store_house_ptr_frame);
        // No animation: the paused looper's clock stands still while the header scrolls.
        ptr.setDurationToCloseHeader(0);
        ptr.autoRefresh(true, 0);
        idleUntil(() -> items(activity) == 12);
        // A further second of looper time shows that no extra page is appended after the refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(12, items(activity));
        // The refresh resets the flag, so paging can start again.
        assertTrue(AlbumModelImpl.hasMorePage);
    }

    /**
     * With no albums the grid shows its empty view, and the category option shows a toast because
     * no categories arrived.
     */
    @Test
    public void emptyServerShowsTheEmptyViewAndNoCategories() throws Exception {
        TestApp.start();
        GlobalAppConfig.showCategory = true;
        AlbumListActivity activity = TestApp.openGrid();
        idleUntil(() -> activity.findViewById(R.id.id_view_empty).getVisibility() == View.VISIBLE);
        activity.onOptionsItemSelected(categoryItem(activity));
        assertEquals("Category init failed...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingACategoryReloadsTheGridForIt() throws Exception {
        image(new File(data, "cats/a1/1.png"), 30, 30);
        image(new File(data, "cats/a2/1.png"), 30, 30);
        image(new File(data, "dogs/b1/1.png"), 30, 30);
        TestApp.start();
        // Categories load when the app starts, before any grid is opened.
        idleUntil(() -> GlobalAppConfig.categoryList != null);
        AlbumListActivity hidden = TestApp.openGrid();
        idleUntil(() -> items(hidden) == 3);
        // The option stays hidden while showCategory is off.
        assertFalse(categoryItem(hidden).isVisible());

        GlobalAppConfig.showCategory = true;
        AlbumListActivity activity = TestApp.openGrid();
        idleUntil(() -> items(activity) == 3);
        MenuItem category = categoryItem(activity);
        assertTrue(category.isVisible());
        activity.onOptionsItemSelected(category);
        shadowOf(Looper.getMainLooper()).idle();
        // The category dialog is found by type; two top folders give it two entries.
        GridView dialog = (GridView) TestApp.find(activity.getWindow().getDecorView(), view -> view instanceof GridView);
        assertEquals(2, dialog.getCount());
        // Picks the second entry, which the next lines show to be dogs, and the grid reloads with
        // that category's one album.
        dialog.performItemClick(dialog.getChildAt(1), 1, 2);
        idleUntil(() -> items(activity) == 1);
        assertEquals("dogs", AlbumModelImpl.category);

        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.id_nav_fav, 0);
        // Away from the home origin the option is hidden, and choosing it anyway shows a toast
        // instead of opening the dialog.
        assertFalse(category.isVisible());
        activity.onOptionsItemSelected(category);
        assertEquals("The category only for home page", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The heartbeat copies the flags, ad id, home page and categories into GlobalAppConfig and
     * stores the install time. It posts a notification only when the notification's timestamp is
     * newer than the last one shown.
     */
    @Test
    public void heartbeatAppliesTheServerSettingsAndShowsANewerNotificationOnce() throws Exception {
        image(new File(data, "cats/a1/1.png"), 30, 30);
        // Type 1 with timestamp 5 makes the notification open its URL.
        settings("ca-app-pub-1111111111111111/1111111111", "https://first.example/", 1, 5);
        TestApp.start();
        long before = System.currentTimeMillis();
        ServiceController<StatService> service = Robolectric.buildService(StatService.class).create();
        idleUntil(() -> GlobalAppConfig.showCategory);
        assertTrue(GlobalAppConfig.showAd);
        assertTrue(GlobalAppConfig.mostSafeMode);
        assertEquals("ca-app-pub-1111111111111111/1111111111", GlobalAppConfig.admobId);
        assertEquals("https://first.example/", GlobalAppConfig.homePageUrl);
        assertEquals("cats", GlobalAppConfig.categoryList.get(0).getType());
        long installTime = SharePreferencesUtil.getInstallTime(app);
        assertTrue(installTime >= before);
        assertEquals(installTime, (long) GlobalAppConfig.userInfo.getInstallTime());
        assertEquals("https://news.example/", notifications().get(0).getData().toString());
        // The stored timestamp is what later heartbeats compare against.
        assertEquals(5L, (long) SharePreferencesUtil.getLastNotificationTime(app));

        // With the same timestamp 5, no new notification appears; the ad id short is not applied,
        // so the earlier id stays.
        settings("short", "https://second.example/", 0, 5);
        GlobalAppConfig.notificationManager.cancelAll();
        // A minute of looper time lets the next heartbeat run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        idleUntil(() -> "https://second.example/".equals(GlobalAppConfig.homePageUrl));
        assertEquals("ca-app-pub-1111111111111111/1111111111", GlobalAppConfig.admobId);
        assertTrue(notifications().isEmpty());
        // The install time is kept from the first start.
        assertEquals(installTime, (long) SharePreferencesUtil.getInstallTime(app));

        // Timestamp 6 is newer, and type 0 makes the notification open the app's IntroActivity.
        settings("short", "https://third.example/", 0, 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        idleUntil(() -> "https://third.example/".equals(GlobalAppConfig.homePageUrl));
        assertEquals(IntroActivity.class.getName(), notifications().get(0).getComponent().getClassName());

        // A stopped service sends no more heartbeats.
        service.destroy();
        // Zero means no task is left queued on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * The uuid is compared with its parsed form, so it must be a canonical lowercase UUID.
     */
    @Test
    public void firstStartStoresTheUuidTheServerGave() throws Exception {
        TestApp.start();
        idleUntil(() -> !SharePreferencesUtil.getUuid(app).isEmpty());
        String uuid = SharePreferencesUtil.getUuid(app);
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertEquals(uuid, GlobalAppConfig.userInfo.getUuid());
    }

    /**
     * An unknown category gets a nonzero code, shown as code and message in a toast, and canLoad
     * is true afterwards so the grid can load again.
     */
    @Test
    public void aNonZeroCodeToastsItsCodeAndMessage() throws Exception {
        TestApp.start();
        AlbumModelImpl.category = "nope";
        TestApp.openGrid();
        idleUntil(() -> "Code:404message:No such category: nope".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AlbumModelImpl.canLoad);
    }

    /**
     * A null code counts as a failure just like a nonzero one, and onError shows no toast.
     */
    @Test
    public void onlyCodeZeroReachesTheSuccessHandler() {
        List<Object> handled = new ArrayList<>();
        BaseObserver<String> observer = new BaseObserver<String>(app) {
            @Override
            protected void onHandleSuccess(String s) {
                handled.add(s);
            }
        };
        BaseResp<String> resp = new BaseResp<>();
        resp.setData("data");
        resp.setMessage("m");
        observer.onNext(resp);
        // A null code prints as null in the toast, and the success handler is skipped.
        assertEquals("Code:nullmessage:m", ShadowToast.getTextOfLatestToast());
        resp.setCode(0);
        observer.onNext(resp);
        assertEquals(1, handled.size());
        observer.onError(new RuntimeException("transport"));
        // Still one toast, because the transport error added none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Writes the settings file the heartbeat reads, with all three flags true. The values are
     * inserted unescaped, so they must contain no quotes or backslashes.
     */
    private void settings(String admobId, String homePage, int type, long timestamp) throws Exception {
        Files.write(new File(data, "settings.json").toPath(), ("{\"showAd\":true,\"mostSafeMode\":true,\"showCategory\":true,"
                + "\"admobId\":\"" + admobId + "\",\"homePage\":\"" + homePage + "\",\"notificationItem\":{\"type\":" + type
                + ",\"url\":\"https://news.example/\",\"contentTitle\":\"New\",\"timestamp\":" + timestamp + "}}").getBytes());
    }

    /**
     * Collects the intent saved in each posted notification's content PendingIntent.
     */
    private List<Intent> notifications() {
        List<Intent> intents = new ArrayList<>();
        for (Notification notification : shadowOf(GlobalAppConfig.notificationManager).getAllNotifications()) {
            intents.add(shadowOf(notification.contentIntent).getSavedIntent());
        }
        return intents;
    }

    /**
     * The category option is the toolbar menu's first item.
     */
    private static MenuItem categoryItem(AlbumListActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.id_t_toolbar)).getMenu().getItem(0);
    }
}
