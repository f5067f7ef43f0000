/*
 * Screen callbacks for the album list, covering progress, the empty state, origin changes and the
 * pull-to-refresh header, plus drawer selection.
 */
package com.telmevel.beauty.view.album.list;

import com.google.android.material.navigation.NavigationView;

public interface IAlbumList extends NavigationView.OnNavigationItemSelectedListener {
    void appendPtrHeader();

    void hideProgress();

    void showProgress();

    void showEmpty();

    void hideEmpty();

    void afterOriginChanged();
}
