/*
 * Robolectric tests of the grid's drawer. Each test starts with one server album, then switches
 * origin through the navigation menu. The tests check the grid's items, its paging, the detail
 * screen a thumbnail opens, and the back key. Local origins are filled by writing image files into
 * the download and wallpaper folders, or rows into the FAV table.
 */
package com.telmevel.beauty;

import static com.telmevel.beauty.TestApp.data;
import static com.telmevel.beauty.TestApp.idleUntil;
import static com.telmevel.beauty.TestApp.image;
import static com.telmevel.beauty.TestApp.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.telmevel.beauty.view.album.detail.AlbumDetailActivity;
import com.telmevel.beauty.view.album.list.AlbumListActivity;
import com.telmevel.tools.adapter.RecyclerViewAdapter;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.model.album.AlbumItem;
import com.telmevel.tools.model.fav.Fav;

import java.io.File;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer's origins and the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private AlbumListActivity activity;

    @Before
    public void setUp() throws Exception {
        // One 30 by 30 image in cats/a1 gives the home grid a single album to come back to.
        TestApp.backend();
        image(new File(data, "cats/a1/1.png"), 30, 30);
        TestApp.start();
        activity = TestApp.openGrid();
        idleUntil(() -> items(activity) == 1);
    }

    /**
     * Downloads list the files, wallpapers show the empty view, favourites list the row with its
     * stored size, and home returns to the server's album.
     */
    @Test
    public void eachLocalOriginListsItsItemsOrTheEmptyView() throws Exception {
        String downloads = GlobalAppConfig.pathRoot + "/data/download/images/";
        for (int i = 0; i < 3; i++) {
            image(new File(downloads + i + ".jpg"), 20, 40);
        }
        GlobalAppConfig.daoSession.getFavDao().insert(new Fav(null, 30, 90, "https://img.example/fav.jpg", new Date()));

        select(R.id.id_nav_download);
        assertEquals(3, items(activity));
        assertEquals("file://" + downloads, album(0).getPath().substring(0, downloads.length() + 7));
        select(R.id.id_nav_wallpaper);
        assertEquals(0, items(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_view_empty).getVisibility());
        select(R.id.id_nav_fav);
        assertEquals(1, items(activity));
        assertEquals("https://img.example/fav.jpg", album(0).getPath());
        assertEquals(90, (int) album(0).getHeight());
        select(R.id.id_nav_home);
        // Home reloads from the server, whose paths start with the local address.
        idleUntil(() -> items(activity) == 1 && album(0).getPath().startsWith("http://127.0.0.1"));
    }

    /**
     * Item 2 opens the detail screen at position 2. Its icon shows not favourite, because only
     * item 0 was stored as a favourite.
     */
    @Test
    public void aThumbnailOfALocalOriginOpensTheDetailAtIt() throws Exception {
        for (int i = 0; i < 3; i++) {
            image(new File(GlobalAppConfig.pathRoot + "/data/download/images/" + i + ".jpg"), 20, 40);
        }
        select(R.id.id_nav_download);
        // Lets the local list settle before album(0) is read.
        shadowOf(Looper.getMainLooper()).idle();
        GlobalAppConfig.daoSession.getFavDao().insert(new Fav(null, 20, 40, album(0).getPath(), new Date()));
        RecyclerView grid = activity.findViewById(R.id.id_album_list);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // EXTRAS carries the tapped position into the detail screen.
        assertEquals(2, intent.getIntExtra("EXTRAS", -1));
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.id_album)).getCurrentItem());
        ImageView favIcon = detail.findViewById(R.id.id_ib_fav);
        assertEquals(R.drawable.ic_action_fav, shadowOf(favIcon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Local origins page by 60 items.
     */
    @Test
    public void aSecondLocalPageStartsAtTheSixtyFirstItem() throws Exception {
        String wallpapers = GlobalAppConfig.pathRoot + "/data/download/wallpaper/";
        for (int i = 0; i < 61; i++) {
            image(new File(wallpapers + i + ".png"), 10, 10);
        }
        select(R.id.id_nav_wallpaper);
        // 61 files give a first page of 60.
        assertEquals(60, items(activity));
        RecyclerView grid = activity.findViewById(R.id.id_album_list);
        // Scrolling to the last item of the page asks for the next page.
        grid.smoothScrollToPosition(59);
        idleUntil(() -> items(activity) == 61);
        // Wallpaper items are numbered from 0, so the 61st item has id 60.
        assertEquals(60L, (long) album(60).getId());

        // With favourite 1 removed, the second page holds only the last of the 61 left.
        for (int i = 0; i < 62; i++) {
            GlobalAppConfig.daoSession.getFavDao().insert(new Fav(null, 10, 10, "file://" + wallpapers + i + ".png", new Date()));
        }
        // Keys start at 1 in an empty table, so this removes the first favourite and leaves keys 2
        // to 62.
        GlobalAppConfig.daoSession.getFavDao().deleteByKey(1L);
        select(R.id.id_nav_fav);
        assertEquals(60, items(activity));
        grid.smoothScrollToPosition(59);
        idleUntil(() -> items(activity) > 60);
        assertEquals(61, items(activity));
        // A favourite's id is its key, so the 61st item is key 62.
        assertEquals(62L, (long) album(60).getId());
    }

    /**
     * Promotion starts an ACTION_VIEW intent for the home page URL and leaves the grid on home;
     * with mostSafeMode set, it starts nothing.
     */
    @Test
    public void promotionOpensTheHomePageUnlessMostSafeMode() {
        select(R.id.id_nav_promotion);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(GlobalAppConfig.homePageUrl, page.getDataString());
        assertTrue(album(0).getPath().startsWith("http://127.0.0.1"));

        GlobalAppConfig.mostSafeMode = true;
        select(R.id.id_nav_promotion);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * From favourites, back returns home instead of closing. On home the first press shows a
     * toast, and only a second press within two seconds finishes the activity.
     */
    @Test
    public void backGoesHomeFromALocalOriginThenExitsOnlyOnASecondPressWithinTwoSeconds() throws Exception {
        select(R.id.id_nav_fav);
        assertEquals(0, items(activity));
        back();
        idleUntil(() -> items(activity) == 1);
        assertFalse(activity.isFinishing());

        back();
        assertEquals(activity.getString(R.string.TWICE_EXIT), ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back();
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    /**
     * Runs the drawer item's action as a tap would, without opening the drawer.
     */
    private void select(int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Sends only a key-down event; the assertions show this is enough to trigger back.
     */
    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Reads items from the adapter's list rather than from views.
     */
    private AlbumItem album(int position) {
        RecyclerView grid = activity.findViewById(R.id.id_album_list);
        return ((RecyclerViewAdapter) grid.getAdapter()).getAlbumItems().get(position);
    }
}
