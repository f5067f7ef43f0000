/*
 * Declares the cropper dialog's actions: show, rotate, toggle ratio lock, save as wallpaper,
 * restore the previous one, close.
 */
package com.telmevel.beauty.presenter.album.detail;

import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

public interface IAlbumCropperPresenter {
    void toggleAspectRatio(View v);

    boolean redo() throws IOException;

    void closeDialog();

    void show(ImageView imageView);

    void rotate();

    void saveWallpaper(String imagePath) throws IOException;
}
