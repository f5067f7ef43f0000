/*
 * Connects a RecyclerView in a staggered grid to an album model and a list view. showActivity
 * installs the adapter and a scroll listener that asks for the next page near the end of the list.
 * display appends each loaded page, first dropping the old items after a refresh, and switches the
 * empty view. withPtrHeader adds a pull-to-refresh header whose pull calls refresh, which restarts
 * at page 1. The scroll listener, the pull handler and display share the flags canDoRefresh,
 * onLoading and onRefresh and the page counter.
 */
package com.telmevel.beauty.presenter.album.list;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telmevel.beauty.constants.AlbumOrigin;
import com.telmevel.beauty.model.album.AlbumModel;
import com.telmevel.beauty.model.album.AlbumModelImpl;
import com.telmevel.beauty.view.album.detail.AlbumDetailActivity;
import com.telmevel.beauty.view.album.list.IAlbumList;
import com.telmevel.tools.adapter.RecyclerViewAdapter;
import com.telmevel.tools.model.album.AlbumItem;
import com.telmevel.tools.util.ArrayUtil;
import com.telmevel.tools.util.NumberUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.List;

import lombok.Data;

@Data
public class AlbumListPresenter implements IAlbumListPresenter {
    private Context mContext;
    private IAlbumList mAlbumList;
    private AlbumModel mAlbumModel;

    /**
     * The pull-to-refresh handler returns this flag. The scroll listener sets it true only when
     * position 0 is the first completely visible item, so a pull works only at the top.
     */
    private Boolean canDoRefresh   = true;
    /**
     * Blocks further next-page requests while one is pending; display clears it.
     */
    private Boolean onLoading      = false;
    /**
     * The last page requested. The scroll listener increments it before each request, and refresh
     * resets it to 1.
     */
    private Integer currentPage    = 1;
    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter recyclerViewAdapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private Integer lastVisibleItem;
    private Integer firstVisibleItem;
    private boolean withPtrHeader;
    private boolean withFloatingMenu;
    private AlbumOrigin albumOrigin;
    /**
     * Set by refresh so the next display discards the old items instead of appending to them.
     */
    private boolean onRefresh = false;
    /**
     * Returned by hookExitEvent, and true only when the last loadPage took the remote branch.
     */
    private boolean hookExitEvent = false;

    public AlbumListPresenter(Context context, IAlbumList albumList, RecyclerView recyclerView, StaggeredGridLayoutManager staggeredGridLayoutManager) {
        setMAlbumList(albumList);
        setMContext(context);
        setMAlbumModel(new AlbumModelImpl(this));
        setRecyclerView(recyclerView);
        setStaggeredGridLayoutManager(staggeredGridLayoutManager);
        recyclerViewAdapter = new RecyclerViewAdapter(AlbumDetailActivity.class);
    }

    @Override
    public void loadPage(Integer page) {
        // A null origin is handled like REMOTE_LOAD, and the model then loads with the context.
        // Any other origin is passed to the model itself.
        if (albumOrigin == null || AlbumOrigin.REMOTE_LOAD.equals(albumOrigin)) {
            hookExitEvent = true;
            mAlbumModel.loadPage(page, mContext);
        } else {
            hookExitEvent = false;
            mAlbumModel.loadPage(page, albumOrigin);
        }
    }

    @Override
    public void showActivity() {
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(getRecyclerViewAdapter());

        // add RecyclerView Scroll Listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Positions are read again only when scrolling stops or a drag starts, not during
                // a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Get first visible item
                    int[] extremumValue = ArrayUtil.getExtremum(staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null));
                    // The layout gives one position per span, and element 0 of getExtremum's
                    // result is kept for the top-of-list check.
                    firstVisibleItem = extremumValue[0];

                    // Get last visible item
                    int[] lastVisibleItems = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                    extremumValue = ArrayUtil.getExtremum(lastVisibleItems);
                    // Element 1 of getExtremum's result over the last visible positions drives the
                    // load-more test.
                    lastVisibleItem = extremumValue[1];

                    // load more data when at most 3 items remain below the last visible one
                    int levelToLoadMore = staggeredGridLayoutManager.getItemCount() - lastVisibleItem;
                    // Example: with 20 items and last visible position 17 the gap is 3, so page
                    // currentPage+1 is requested. onLoading stops a second request until display
                    // runs.
                    if (levelToLoadMore <= 3 && !onLoading) {  // check loading status
                        setOnLoading(true);
                        loadPage(++currentPage);
                    }

                    // check whether ptr works or not
                    setCanDoRefresh(firstVisibleItem == 0);
                }
            }
        });
        // enablePtrHeader sets this flag, so it must be called before showActivity for the header
        // to be appended.
        if (withPtrHeader) {
            mAlbumList.appendPtrHeader();
        }
    }

    // display data on the page
    @Override
    public void display(List<AlbumItem> albumItems) {
        // After a refresh the earlier pages are dropped, so page 1 replaces them instead of being
        // added below.
        if (onRefresh) {
            recyclerViewAdapter.resetAlbumItem();
            onRefresh = false;
        }
        onLoading = false;
        if(ptrFrameLayout != null) {   // ptr header stop rotate
            ptrFrameLayout.refreshComplete();
        }

        recyclerViewAdapter.appendAlbumItem(albumItems);
        Integer itemCount = recyclerViewAdapter.getItemCount();
        // The insert range starts at the old count. For example, 10 items plus 5 new gives a count
        // of 15, so 5 items are announced from position 10.
        recyclerViewAdapter.notifyItemRangeInserted(itemCount - albumItems.size(), albumItems.size());
        mAlbumList.hideProgress();

        if (NumberUtil.biggerThanZero(itemCount)) {
            getMAlbumList().hideEmpty();
        } else {
            getMAlbumList().showEmpty();
        }
    }

    @Override
    public void withPtrHeader(PtrFrameLayout ptrFrameLayout) {
        // Kept so that display can end the header's refresh state.
        this.ptrFrameLayout = ptrFrameLayout;
        StoreHouseHeader storeHouseHeader = new StoreHouseHeader(mContext);
        storeHouseHeader.initWithString("Beauty");
        storeHouseHeader.setTextColor(Color.parseColor("#FF333333"));
        storeHouseHeader.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        ptrFrameLayout.setHeaderView(storeHouseHeader);
        ptrFrameLayout.addPtrUIHandler(storeHouseHeader);

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return canDoRefresh;
            }
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    @Override
    public void refresh() {
        currentPage = 1;
        // Resets the static flag on the model class so paging can start again from page 1.
        AlbumModelImpl.hasMorePage = true;
        setOnRefresh(true);
        loadPage(currentPage);
    }

    @Override
    public void setAlbumOrigin(AlbumOrigin albumOrigin) {
        this.albumOrigin = albumOrigin;
        mAlbumList.afterOriginChanged();
    }

    @Override
    public void enablePtrHeader() {
        setWithPtrHeader(true);
    }

    @Override
    public boolean hookExitEvent() {
        return hookExitEvent;
    }

    @Override
    public RecyclerViewAdapter getAdapter() {
        return getRecyclerViewAdapter();
    }
}
