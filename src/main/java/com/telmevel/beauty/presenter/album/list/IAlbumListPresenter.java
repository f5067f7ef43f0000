/*
 * Contract through which the album list view drives its presenter: loading pages, showing results,
 * setting up pull-to-refresh, choosing the album origin, and reading the adapter and the exit-hook
 * flag.
 */
package com.telmevel.beauty.presenter.album.list;

import com.telmevel.beauty.constants.AlbumOrigin;
import com.telmevel.tools.adapter.RecyclerViewAdapter;
import com.telmevel.tools.model.album.AlbumItem;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public interface IAlbumListPresenter {
    void loadPage(Integer page);

    void showActivity();

    void display(List<AlbumItem> albumItems);

    void withPtrHeader(PtrFrameLayout ptrFrameLayout);

    void refresh();

    AlbumOrigin getAlbumOrigin();
    void setAlbumOrigin(AlbumOrigin albumOrigin);

    void enablePtrHeader();

    /**
     * True when the last page load used the remote origin.
     */
    boolean hookExitEvent();

    RecyclerViewAdapter getAdapter();
}
