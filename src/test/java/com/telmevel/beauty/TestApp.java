package com.telmevel.beauty;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telmevel.beauty.model.album.AlbumModelImpl;
import com.telmevel.beauty.view.album.list.AlbumListActivity;
import com.telmevel.tools.constants.GlobalAppConfig;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Starts the backend stand-in once for all tests, and lets each test wait for the app's start.
 */
public class TestApp {
    public static File data;

    /** Points the app at the backend and empties its data folder, before the app's start. */
    public static void backend() throws Exception {
        if (System.getProperty("beauty.data") == null) {
            File folder = Files.createTempDirectory("backend").toFile();
            int port = BackendServer.start(0, folder).getAddress().getPort();
            System.setProperty("beauty.data", folder.getPath());
            System.setProperty("beauty.server", "http://127.0.0.1:" + port + "/app/");
        }
        data = new File(System.getProperty("beauty.data"));
        delete(data);
        data.mkdirs();
        AlbumModelImpl.hasMorePage = true;
        AlbumModelImpl.canLoad = true;
        AlbumModelImpl.category = null;
        GlobalAppConfig.categoryList = null;
        GlobalAppConfig.showCategory = false;
        GlobalAppConfig.mostSafeMode = false;
        GlobalAppConfig.daoSession = null;
    }

    /** Lets the app's start, which waits on the main looper, run. */
    public static void start() throws Exception {
        idleUntil(() -> GlobalAppConfig.daoSession != null);
    }

    /** Opens the grid as IntroActivity does, and lets its first page load start. */
    public static AlbumListActivity openGrid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumListActivity.class)
                .putExtra("EXTRAS", "{\"albumOrigin\":\"REMOTE_LOAD\",\"enablePtrHeader\":true}");
        AlbumListActivity activity = Robolectric.buildActivity(AlbumListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    public static int items(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.id_album_list)).getAdapter().getItemCount();
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Writes a PNG, or a JPEG when the name ends in .jpg, of the given size. */
    public static File image(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), file.getName().endsWith(".jpg") ? "jpg" : "png", file);
        return file;
    }

    /** The first view under root, root included, that matches. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
