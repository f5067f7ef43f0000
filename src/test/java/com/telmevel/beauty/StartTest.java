/*
 * Runs the app's start against the local backend, then checks what the start leaves behind: the
 * data folders, a working fav database, the channel and a started StatService. It then drives
 * IntroActivity by advancing the main looper's clock. After the splash, the intro finishes and
 * starts AlbumListActivity with JSON extras. The test opens the grid from that same intent to
 * check its toolbar, drawer and three-column grid. Last, a second intro that is left by Back and
 * destroyed must start nothing, even after its delay has passed.
 */
package com.telmevel.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.telmevel.beauty.bean.AlbumListExtraBean;
import com.telmevel.beauty.constants.AlbumOrigin;
import com.telmevel.beauty.service.StatService;
import com.telmevel.beauty.view.IntroActivity;
import com.telmevel.beauty.view.album.list.AlbumListActivity;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.model.fav.Fav;

import java.io.File;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // backend() has to run before start(). It resets the static config, empties the data
        // folder and nulls daoSession, and start() then waits until the app has built a new one.
        TestApp.backend();
        TestApp.start();
    }

    @Test
    public void startPreparesTheAppAndIntroOpensTheAlbumGrid() {
        for (String dir : new String[]{"conf", "db", "users", "cache/images", "download/images", "download/wallpaper"}) {
            assertTrue(dir, new File(GlobalAppConfig.pathRoot + "/data/" + dir).isDirectory());
        }
        assertTrue(new File(GlobalAppConfig.pathRoot + "/data/db/fav-db").isFile());
        // Inserting and then counting proves that fav-db opens as a working database, which the
        // isFile check alone does not.
        GlobalAppConfig.daoSession.getFavDao().insert(new Fav(null, 1, 2, "p", new Date()));
        assertEquals(1, GlobalAppConfig.daoSession.getFavDao().count());
        assertEquals("googleplay", GlobalAppConfig.userInfo.getChannel());
        // getNextStartedService returns the earliest service start not read yet, so this check
        // expects StatService to be the first service the app started.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StatService.class.getName(), service.getComponent().getClassName());

        // Setting up runs the face's 1 s fade to its end, and the clock with it.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(View.VISIBLE, intro.findViewById(R.id.id_intro_desc).getVisibility());
        assertFalse(intro.isFinishing());
        // The intro is still open before this step, so its switch to the grid waits on a delayed
        // post, and 2 s of looper time lets that post run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(intro.isFinishing());
        Intent intent = shadowOf(intro).getNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), intent.getComponent().getClassName());
        // The extras travel as a single JSON string under "EXTRAS", the same form that
        // TestApp.openGrid builds by hand.
        AlbumListExtraBean extras = JSON.parseObject(intent.getStringExtra("EXTRAS"), AlbumListExtraBean.class);
        assertEquals(AlbumOrigin.REMOTE_LOAD, extras.getAlbumOrigin());
        assertTrue(extras.getEnablePtrHeader());

        // Building the grid from the intro's own intent makes it read exactly the extras checked
        // above.
        AlbumListActivity list = Robolectric.buildActivity(AlbumListActivity.class, intent).setup().get();
        assertNotNull(list.getSupportActionBar());
        assertTrue(list.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        RecyclerView grid = list.findViewById(R.id.id_album_list);
        assertEquals(3, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Back during the splash: the album list is not opened after all.
        ActivityController<IntroActivity> left = Robolectric.buildActivity(IntroActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // Three seconds is more than the 2 s that opened the grid above, so a null next activity
        // shows that Back cancelled the switch, not that the delay had not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }
}
