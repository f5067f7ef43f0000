/*
 * Robolectric tests of the album detail screen. open writes an album of 300 by 100 images, starts
 * the app, taps the grid's thumbnail and builds the detail activity from the intent that tap
 * started. The tests then drive the pager and the screen's buttons through click, which finds a
 * clickable view by its label, clicks it and drains the main looper. They check what lands in the
 * pager pages, the favourites table, the download and wallpaper folders, the wallpaper manager and
 * the started intents. Pages are read from the pager adapter's view list, and a page with no
 * drawable counts as not loaded.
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

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telmevel.beauty.view.album.detail.AlbumDetailActivity;
import com.telmevel.beauty.view.album.list.AlbumListActivity;
import com.telmevel.tools.adapter.AlbumPagerAdapter;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.model.album.AlbumItem;
import com.telmevel.tools.model.fav.Fav;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The detail screen and its actions, from a tap on the grid's thumbnail of an album of 300 x 100 images.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CurrentWallpaperShadow.class)
public class DetailTest {
    /**
     * Set by open and read by the helpers below; album is the images' folder relative to data.
     */
    private AlbumDetailActivity detail;
    private ViewPager pager;
    private String album;

    /**
     * Needs a fresh backend for each test and returns once page 0 shows its bitmap, so every test
     * starts from a loaded first page.
     */
    private void open(int images) throws Exception {
        TestApp.backend();
        // nanoTime gives each call its own folder name, so the grid lists just this one album.
        album = "shots/s" + System.nanoTime();
        for (int i = 0; i < images; i++) {
            // All images are 300 by 100, the size that the favourite and wallpaper checks rely on.
            image(new File(data, album + "/" + i + ".png"), 300, 100);
        }
        TestApp.start();
        AlbumListActivity grid = TestApp.openGrid();
        // Waits for the thumbnail, because clicking before the adapter has it would find no view
        // holder.
        idleUntil(() -> items(grid) == 1);
        ((RecyclerView) grid.findViewById(R.id.id_album_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the started intent instead of launching it, so the detail activity
        // is built from that intent by hand.
        detail = Robolectric.buildActivity(AlbumDetailActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        pager = detail.findViewById(R.id.id_album);
        idleUntil(() -> bitmap(0) != null);
    }

    /**
     * With six images and page 0 current, pages 1 and 2 load but page 3 does not, so the pager
     * keeps two pages on each side of the current one.
     */
    @Test
    public void pagerLoadsNearbyPagesShowsThePositionAndTapTogglesTheMenu() throws Exception {
        open(6);
        idleUntil(() -> bitmap(1) != null && bitmap(2) != null);
        assertNull(bitmap(3));
        // A loaded page hides its spinner, while an unloaded page still shows its own.
        assertEquals(View.GONE, page(0).findViewById(R.id.id_viewpager_progressbar).getVisibility());
        assertEquals(View.VISIBLE, page(3).findViewById(R.id.id_viewpager_progressbar).getVisibility());

        pager.setCurrentItem(1, false);
        idleUntil(() -> bitmap(3) != null);
        View bar = detail.findViewById(R.id.id_view_pager_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The position bar is screen width times (position + 1) divided by the count: position 1
        // of 6 gives 2/6, for example 160 px on a 480 px screen. Multiplying first stops integer
        // division from rounding to zero.
        assertEquals(GlobalAppConfig.deviceInfo.getScreenWidth() * 2 / 6,
                detail.findViewById(R.id.id_view_pager_progress_bg).getLayoutParams().width);
        // Two seconds of main-looper time are enough for the position bar to hide again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, bar.getVisibility());

        View menu = detail.findViewById(R.id.id_image_menu);
        // The first tap on the image hides the menu and the second tap brings it back.
        page(1).findViewById(R.id.id_viewpager_image).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        page(1).findViewById(R.id.id_viewpager_image).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    /**
     * Moving to page 3 must load pages 1 to 5 and drop page 0; stepping back to 2 must reload page
     * 0 and drop page 5.
     */
    @Test
    public void pagesLeavingTheTwoPageWindowAreRecycledAndReloadedOnReturn() throws Exception {
        open(6);
        for (int i = 1; i <= 3; i++) {
            pager.setCurrentItem(i, false);
        }
        // The image loader takes the newest request first, so each page is waited for.
        idleUntil(() -> bitmap(1) != null && bitmap(2) != null && bitmap(3) != null && bitmap(4) != null && bitmap(5) != null);
        // Page 0 is three pages from page 3, outside the window, so its image has been dropped.
        assertNull(bitmap(0));
        pager.setCurrentItem(2, false);
        idleUntil(() -> bitmap(0) != null);
        assertNull(bitmap(5));
    }

    /**
     * Favouriting writes the image's path and size to the FAV table, and the icon follows
     * whichever page is current.
     */
    @Test
    public void favouriteStoresTheShownImageAndRemovesItAgain() throws Exception {
        open(2);
        String path = pathOf(0);
        click(detail.getWindow().getDecorView(), "Favourite");
        // This is the only row: after it is removed, the count is 0.
        Fav fav = GlobalAppConfig.daoSession.getFavDao().loadAll().get(0);
        assertEquals(path, fav.getPath());
        assertEquals(300, fav.getWidth());
        assertEquals(100, fav.getHeight());
        assertEquals(R.drawable.ic_action_isfav, favIcon());
        pager.setCurrentItem(1, false);
        // Page 1 is not a favourite, so the icon switches back when page 1 is shown.
        assertEquals(R.drawable.ic_action_fav, favIcon());
        pager.setCurrentItem(0, false);
        assertEquals(R.drawable.ic_action_isfav, favIcon());

        // A second tap on the same image removes the row instead of adding a duplicate.
        click(detail.getWindow().getDecorView(), "Favourite");
        assertEquals(0, GlobalAppConfig.daoSession.getFavDao().count());
        assertEquals(R.drawable.ic_action_fav, favIcon());
    }

    @Test
    public void downloadSavesTheShownImageAsJpegUnderTheLastTwentyCharactersOfItsPath() throws Exception {
        open(1);
        click(detail.getWindow().getDecorView(), "Download");
        String path = pathOf(0);
        // The file is named after the path's last 20 characters, with each slash turned into a
        // dash, and is stored in the download images folder.
        String file = GlobalAppConfig.pathRoot + "/data/download/images/" + path.substring(path.length() - 20).replace("/", "-");
        assertEquals("Image has been saved at " + file, ShadowToast.getTextOfLatestToast());
        assertEquals(300, BitmapFactory.decodeFile(file).getWidth());

        // With the folder deleted, the next download is expected to fail and report this in a
        // toast.
        TestApp.delete(new File(GlobalAppConfig.pathRoot + "/data/download/images"));
        click(detail.getWindow().getDecorView(), "Download");
        assertEquals("Image download failed!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each save sets the system wallpaper from the crop and keeps a copy named like a download. It
     * first moves the current wallpaper to lastWallpaper.jpg, and Redo puts that one back.
     */
    @Test
    public void wallpaperSavesTheCropKeepsTheOldOneAndRedoRestoresIt() throws Exception {
        open(1);
        WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        click(detail.getWindow().getDecorView(), "Wallpaper");
        // The later Wallpaper taps reuse this view, so they expect the same cropper dialog to come
        // back.
        View cropper = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Redo before any save finds nothing to restore, even after the confirmation is accepted.
        click(cropper, "Redo");
        restore();
        assertEquals("You had never set wallpaper in this app!", ShadowToast.getTextOfLatestToast());

        String wallpaperDir = GlobalAppConfig.pathRoot + "/data/download/wallpaper/";
        click(cropper, "Save");
        assertEquals("Wallpaper set success!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The crop keeps all 100 px of height and takes 133 px of width.
        assertSize(133, 100, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        String path = pathOf(0);
        assertSize(133, 100, BitmapFactory.decodeFile(wallpaperDir + path.substring(path.length() - 20).replace("/", "-")));
        // The replaced wallpaper is the shadow's 8 by 8 default, saved before the new one is set.
        assertSize(8, 8, BitmapFactory.decodeFile(wallpaperDir + "lastWallpaper.jpg"));

        click(detail.getWindow().getDecorView(), "Wallpaper");
        click(cropper, "Rotate");
        click(cropper, "Save");
        // Rotated, the image is 100 by 300, so the same 133:100 proportion gives 100 by 75.
        assertSize(100, 75, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // lastWallpaper.jpg now holds the first saved crop.
        assertSize(133, 100, BitmapFactory.decodeFile(wallpaperDir + "lastWallpaper.jpg"));

        click(detail.getWindow().getDecorView(), "Wallpaper");
        // Ratio frees the crop's shape, so the save keeps the whole 300 by 100 image.
        click(cropper, "Ratio");
        assertEquals(R.drawable.ic_action_unfixed, icon(cropper, "Ratio"));
        click(cropper, "Save");
        assertSize(300, 100, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Restoring brings back the wallpaper that was in place before the last save, which is the
        // rotated crop.
        click(cropper, "Redo");
        restore();
        assertEquals("Wallpaper restore success!", ShadowToast.getTextOfLatestToast());
        assertSize(100, 75, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /**
     * Sharing sends the current page's path as text, wrapped in a chooser.
     */
    @Test
    public void shareSendsTheShownImagesPathThroughAChooser() throws Exception {
        open(2);
        pager.setCurrentItem(1, false);
        click(detail.getWindow().getDecorView(), "Share");
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(pathOf(1), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * An album with no images makes the detail screen show a toast and finish during setup.
     */
    @Test
    public void anEmptyAlbumToastsAndCloses() throws Exception {
        TestApp.backend();
        TestApp.start();
        // The detail screen takes its album from this static field, here an AlbumItem left at its
        // defaults.
        AlbumPagerAdapter.albumItem = new AlbumItem();
        AlbumDetailActivity empty = Robolectric.buildActivity(AlbumDetailActivity.class).setup().get();
        assertEquals("Wow!!! You got a empty album.", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    /**
     * Checks the confirmation dialog that Redo shows, then accepts it.
     */
    private void restore() {
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Restore the wallpaper?", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * The adapter's view list already has an entry for page 3 before that page loads, so unloaded
     * pages can be checked too.
     */
    private View page(int position) {
        return ((AlbumPagerAdapter) pager.getAdapter()).getViews().get(position);
    }

    /**
     * Returns null when the page's image view has no drawable, which the tests read as not loaded
     * or dropped.
     */
    private Bitmap bitmap(int position) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) page(position).findViewById(R.id.id_viewpager_image)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    private String pathOf(int position) {
        return ((AlbumPagerAdapter) pager.getAdapter()).getImageItems().get(position).getPath();
    }

    /**
     * Identifies the icon by the drawable resource it was created from.
     */
    private int favIcon() {
        return shadowOf(((ImageView) detail.findViewById(R.id.id_ib_fav)).getDrawable()).getCreatedFromResId();
    }

    private static int icon(View root, String word) {
        return shadowOf(((ImageView) find(root, word)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Compares one WxH string, so a failure shows both sizes at once.
     */
    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** Clicks the view whose text or description is the word, as a person would. */
    private static void click(View root, String word) {
        // A false return means no click listener ran, and the test fails with the word as its
        // message; idling then runs posted work such as toasts and dialogs.
        assertTrue(word, find(root, word).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches only clickable views, by content description or by button text.
     */
    private static View find(View root, String word) {
        return TestApp.find(root, view -> view.isClickable() && (word.equals(view.getContentDescription())
                || view instanceof TextView && word.equals(((TextView) view).getText().toString())));
    }
}
