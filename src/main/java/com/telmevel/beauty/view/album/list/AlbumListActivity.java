/*
 * Hosts the main album grid: a three-column staggered RecyclerView driven by AlbumListPresenter, a
 * drawer that switches the album origin, and a toolbar menu that picks a remote category. Setup
 * reads an optional JSON extra for the origin and the pull-to-refresh header, then loads page 1
 * after a short delay. Through IAlbumList the activity toggles the spinner, empty view and
 * category menu. Back first turns a local origin back into remote loading; after that, when the
 * presenter hooks exit, leaving takes a second press within two seconds.
 */
package com.telmevel.beauty.view.album.list;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.githang.statusbar.StatusBarCompat;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.navigation.NavigationView;
import com.telmevel.beauty.R;
import com.telmevel.beauty.application.BeautyApplication;
import com.telmevel.beauty.bean.AlbumListExtraBean;
import com.telmevel.beauty.constants.AlbumOrigin;
import com.telmevel.beauty.model.album.AlbumModelImpl;
import com.telmevel.beauty.presenter.album.list.AlbumListPresenter;
import com.telmevel.beauty.presenter.album.list.IAlbumListPresenter;
import com.telmevel.tools.adapter.AlbumPagerAdapter;
import com.telmevel.tools.adapter.CategoryAdapter;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.constants.GlobalConfigConst;
import com.telmevel.tools.model.category.Category;
import com.telmevel.tools.util.CollectionUtil;
import com.telmevel.tools.util.ConvertUtil;
import com.telmevel.tools.util.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.thefinestartist.finestwebview.FinestWebView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AlbumListActivity extends AppCompatActivity implements IAlbumList {
    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mAlbumListView;
    private IAlbumListPresenter mAlbumListPresenter;
    private SpinKitView mSpinKitView;
    /**
     * Set by the first Back press and cleared two seconds later; a Back while it is true exits.
     */
    private Boolean exitFlag = false;
    /**
     * First item of the options menu, null until onCreateOptionsMenu runs, so visibility updates
     * before then are skipped.
     */
    private MenuItem optionMenuItem;
    private DrawerLayout drawerLayout;
    private RelativeLayout mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_album_main);

        this.initMenu();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.purple_end));
        BeautyApplication.updateDeviceInfo(this);
        mPtrFrameLayout = findViewById(R.id.store_house_ptr_frame);
        mSpinKitView = findViewById(R.id.spin_kit);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mAlbumListView = findViewById(R.id.id_album_list);
        mEmptyView = findViewById(R.id.id_view_empty);
        // The presenter gets this activity both as context and as the IAlbumList callback, plus
        // the list and its layout manager, so it must exist before initView uses it.
        this.mAlbumListPresenter = new AlbumListPresenter(this, this, mAlbumListView, mLayoutManager);
        this.initView();
        initAdView();
    }

    private void initMenu() {
        Toolbar toolbar = findViewById(R.id.id_t_toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The activity handles drawer selections itself, since IAlbumList extends the navigation
        // listener.
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void initView() {
        String rawExtra = this.getIntent().getStringExtra(GlobalConfigConst.ACTIVITY_PARAM_NAME);
        // When no extra was passed, a new bean supplies the defaults; IntroActivity passes the
        // remote origin with the header enabled.
        AlbumListExtraBean albumListExtraBean = new AlbumListExtraBean();
        if (rawExtra != null) {
            albumListExtraBean = JSON.parseObject(rawExtra, AlbumListExtraBean.class);
        }
        Boolean enablePtrHeader = albumListExtraBean.getEnablePtrHeader();
        AlbumOrigin albumOrigin = albumListExtraBean.getAlbumOrigin();
        if (enablePtrHeader) {
            mAlbumListPresenter.enablePtrHeader();
        }
        mAlbumListPresenter.getAdapter().resetAlbumItem();
        mAlbumListPresenter.setAlbumOrigin(albumOrigin);
        // delay loading
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAlbumListPresenter.loadPage(1);
            }
        }, 500);
        this.mAlbumListPresenter.showActivity();
    }

    private void showCategoryDialog() {
        // The category list lives in global config; when it is empty, the dialog is not shown.
        if (CollectionUtil.isEmpty(GlobalAppConfig.categoryList)) {
            ToastUtil.show(this, "Category init failed...");
            return;
        }
        CategoryAdapter adapter = new CategoryAdapter(this, GlobalAppConfig.categoryList, 3);
        DialogPlus.newDialog(this)
                .setExpanded(false)
                .setAdapter(adapter)
                .setContentHolder(new GridHolder(3))
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPadding(
                        0,
                        0,
                        -ConvertUtil.dp2px(this, 3),
                        -ConvertUtil.dp2px(this, GlobalAppConfig.categoryList.size() / 3))
                .setGravity(Gravity.CENTER)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialogPlus, Object o, View view, int i) {
                        // A pick writes the category into AlbumModelImpl's static field, then
                        // refreshes the list, closes the dialog and shows the spinner.
                        AlbumModelImpl.category = (((Category) o).getType());
                        mAlbumListPresenter.refresh();
                        dialogPlus.dismiss();
                        showProgress();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void appendPtrHeader() {
        this.mAlbumListPresenter.withPtrHeader(mPtrFrameLayout);
    }

    @Override
    public void hideProgress() {
        this.mSpinKitView.setVisibility(View.GONE);
        this.mAlbumListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        this.mSpinKitView.setVisibility(View.VISIBLE);
        this.mAlbumListView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        this.mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmpty() {
        this.mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void afterOriginChanged() {
        // Before the menu exists there is nothing to update; onCreateOptionsMenu applies
        // visibility itself.
        if (optionMenuItem != null) {
            AlbumOrigin albumOrigin = mAlbumListPresenter.getAlbumOrigin();
            // Local origins hide the category item; remote loading shows it only when
            // GlobalAppConfig.showCategory is set.
            if (AlbumOrigin.REMOTE_LOAD != albumOrigin) {
                optionMenuItem.setVisible(false);
            } else {
                this.updateCategoryMenu();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static flag that the drawer sets and that lets the detail screen open at the
        // tapped position.
        AlbumPagerAdapter.scrollToPosition = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initAdView() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlbumOrigin albumOrigin = mAlbumListPresenter.getAlbumOrigin();
            // From any local origin, Back switches to remote loading and reloads instead of
            // leaving.
            if (albumOrigin != null && !AlbumOrigin.REMOTE_LOAD.equals(albumOrigin)) {
                mAlbumListPresenter.setAlbumOrigin(AlbumOrigin.REMOTE_LOAD);
                mAlbumListPresenter.refresh();
                return true;
            }
            // Exits at once on a second press or when the presenter does not hook exit; otherwise
            // this press arms the flag and shows a hint.
            if (exitFlag || !this.mAlbumListPresenter.hookExitEvent()) {
                finish();
                return true;
            } else {
                exitFlag = true;
                ToastUtil.show(this, this.getString(R.string.TWICE_EXIT));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitFlag = false;
                    }
                }, 2000);
            }
        }
        // Reached for keys other than Back and for the press that arms the exit flag.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_album_list, menu);
        // Only the first menu item is kept, as the category entry whose visibility follows the
        // origin.
        this.optionMenuItem = menu.getItem(0);
        this.updateCategoryMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every option item opens the category dialog, but only for the remote origin.
        AlbumOrigin albumOrigin = mAlbumListPresenter.getAlbumOrigin();
        if (albumOrigin != null && !AlbumOrigin.REMOTE_LOAD.equals(albumOrigin)) {
            ToastUtil.show(this, "The category only for home page");
        } else {
            this.showCategoryDialog();
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Any drawer pick sets the static flag that lets the detail screen open at the chosen
        // position.
        AlbumPagerAdapter.scrollToPosition = true;
        AlbumOrigin albumOrigin = null;
        switch (menuItem.getItemId()) {
            case R.id.id_nav_home:
                albumOrigin = AlbumOrigin.REMOTE_LOAD;
                break;
            case R.id.id_nav_promotion:
                // The promotion item opens a web page unless mostSafeMode is set, and returns
                // without closing the drawer or changing the origin.
                if (!GlobalAppConfig.mostSafeMode) {
                    new FinestWebView.Builder(this).show(GlobalAppConfig.homePageUrl);
                }
                return true;
            case R.id.id_nav_download:
                albumOrigin = AlbumOrigin.LOCAL_DOWNLOAD;
                break;
            case R.id.id_nav_wallpaper:
                albumOrigin = AlbumOrigin.LOCAL_WALLPAPER;
                break;
            case R.id.id_nav_fav:
                albumOrigin = AlbumOrigin.LOCAL_FAV;
                break;
            default:
                // Unknown ids leave the origin null, so nothing reloads and the drawer still
                // closes.
                ToastUtil.showLong(this, "Unknown menu..");
                break;
        }
        // Reloads only on a real change; picking the current origin just closes the drawer.
        if (albumOrigin != null && !albumOrigin.equals(mAlbumListPresenter.getAlbumOrigin())) {
            mAlbumListPresenter.setAlbumOrigin(albumOrigin);
            mAlbumListPresenter.refresh();
        }
        drawerLayout.closeDrawer(findViewById(R.id.nav_view));
        return true;
    }


    private void updateCategoryMenu() {
        if (this.optionMenuItem != null) {
            // Visibility follows the global showCategory flag.
            this.optionMenuItem.setVisible(GlobalAppConfig.showCategory);
        }
    }
}
