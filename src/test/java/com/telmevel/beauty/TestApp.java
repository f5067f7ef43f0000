package com.telmevel.beauty;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telmevel.beauty.model.album.AlbumModelImpl;
import com.telmevel.tools.constants.GlobalAppConfig;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;

/**
 * Starts the backend stand-in once for all tests, and lets each test wait for the app's start.
 */
public class TestApp {
    public static File data;

    /** Points the app at the backend, empties its data folder and waits for the app's start. */
    public static void start() throws Exception {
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
        GlobalAppConfig.daoSession = null;
        idleUntil(() -> GlobalAppConfig.daoSession != null);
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

    public static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
