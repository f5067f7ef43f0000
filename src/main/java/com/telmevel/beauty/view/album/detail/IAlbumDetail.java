/*
 * Detail-screen contract: click handlers for image actions, plus favourite-icon and page-progress
 * updates.
 */
package com.telmevel.beauty.view.album.detail;

import android.view.View;

public interface IAlbumDetail {
    void share(View view);

    void downloadImage(View view);

    void fav(View view);

    void setWallpaper(View view);

    void checkFav(boolean isFav);

    void updateProgress(int pagePosition);
}
