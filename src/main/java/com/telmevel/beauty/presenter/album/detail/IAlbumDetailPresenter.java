/*
 * Declares the detail screen's operations: saving the shown image to disk, reading and toggling
 * favourite records by image path or id, and building the pager listener that refreshes favourite
 * state per page.
 */
package com.telmevel.beauty.presenter.album.detail;

import android.widget.ImageView;

import com.telmevel.tools.adapter.AlbumPagerAdapter;
import com.telmevel.tools.model.album.ImageItem;
import com.telmevel.tools.model.fav.Fav;

import java.io.IOException;

public interface IAlbumDetailPresenter {
    String saveImage(ImageView imageView) throws IOException;

    void updateFav(ImageItem item);

    Long addFav(ImageItem item);

    void delFav(String path);

    Fav getFav(String path);

    void delFav(Long id);

    Boolean isFav(String path);

    AlbumDetailPresenter.SimpleViewPageChangeListener getSimpleViewPageChangeListener(AlbumPagerAdapter albumPagerAdapter, int position);
}
