package com.telmevel.beauty;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Gives the host what a device has: getDrawable returns the current wallpaper, or a default one
 * of 8 x 8 before any is set.
 */
@Implements(WallpaperManager.class)
public class CurrentWallpaperShadow extends ShadowWallpaperManager {

    @Implementation
    protected Drawable getDrawable() {
        Bitmap current = getBitmap(WallpaperManager.FLAG_SYSTEM);
        return new BitmapDrawable(current != null ? current : Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }
}
