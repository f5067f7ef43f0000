/*
 * Declares album page loading, from the server with a context or from a local origin.
 */
package com.telmevel.beauty.model.album;

import android.content.Context;

import com.telmevel.beauty.constants.AlbumOrigin;

public interface AlbumModel {
    void loadPage(Integer page, Context context);

    void loadPage(Integer page, AlbumOrigin albumOrigin);

}
