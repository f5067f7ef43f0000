/*
 * Click handlers for wallpaper cropping: rotate, restore, save and toggle aspect ratio.
 */
package com.telmevel.beauty.view.album.detail;

import android.view.View;

public interface IAlbumCropper {
    void rotate(View view);

    void redo(View view);

    void saveWallpaper(View view);

    void toggleAspectRatio(View view);
}
