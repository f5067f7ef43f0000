/*
 * Shows the images of the album held in AlbumPagerAdapter's static albumItem as a swipeable pager,
 * with a menu of actions for the current page: share its path, save it, toggle favourite, and crop
 * it as wallpaper. The activity implements both view interfaces and hands the work to two
 * presenters. The detail presenter is made with the field and supplies the page-change listener;
 * the cropper presenter is created lazily on the first setWallpaper call. The ViewPager's current
 * index selects the ImageItem for every action, and a progress bar scaled to that index shows
 * briefly on page changes.
 */
package com.telmevel.beauty.view.album.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telmevel.beauty.R;
import com.telmevel.beauty.presenter.album.detail.AlbumCropperPresenter;
import com.telmevel.beauty.presenter.album.detail.AlbumDetailPresenter;
import com.telmevel.beauty.presenter.album.detail.IAlbumCropperPresenter;
import com.telmevel.beauty.presenter.album.detail.IAlbumDetailPresenter;
import com.telmevel.tools.adapter.AlbumPagerAdapter;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.constants.GlobalConfigConst;
import com.telmevel.tools.model.album.ImageItem;
import com.telmevel.tools.util.LogUtil;
import com.telmevel.tools.util.ToastUtil;
import com.telmevel.tools.util.WindowUtil;

import java.io.IOException;
import java.util.List;

public class AlbumDetailActivity extends AppCompatActivity
        implements IAlbumDetail, IAlbumCropper {
    private IAlbumDetailPresenter albumDetailPresenter = new AlbumDetailPresenter(this);
    /**
     * Null until setWallpaper runs; toggleAspectRatio, rotate, saveWallpaper and redo use it
     * without a check, so they depend on the crop dialog having been opened first.
     */
    private IAlbumCropperPresenter albumCropperPresenter;
    private AlbumPagerAdapter albumPagerAdapter;
    private List<ImageItem> imageItems;
    private ViewPager viewPager;
    private LinearLayout menuContainer;
    private LinearLayout viewPagerProgress;
    private ImageView progressImageView;
    /**
     * True while the progress bar is visible and its hide timer is pending, so updateProgress
     * schedules at most one hide at a time.
     */
    private boolean pagerProgressShowing;
    private RelativeLayout adViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.initFullScreen(this);
        setContentView(R.layout.activity_album_detail);
        adViewContainer = findViewById(R.id.id_adview_container);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.hide();
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        this.menuContainer = this.findViewById(R.id.id_image_menu);
        this.viewPager = this.findViewById(R.id.id_album);
        this.viewPagerProgress = this.findViewById(R.id.id_view_pager_progress);
        this.progressImageView = this.viewPagerProgress.findViewById(R.id.id_view_pager_progress_bg);
        // The image list comes from a static field on the adapter, so whoever opens this screen
        // must set AlbumPagerAdapter.albumItem beforehand.
        this.imageItems = AlbumPagerAdapter.albumItem.getImages();
        if (this.imageItems == null || this.imageItems.size() == 0) {
            ToastUtil.show(this, "Wow!!! You got a empty album.");
            // finish() does not return from onCreate; the else branch is what keeps the rest of
            // setup from running on an empty list.
            finish();
        } else {
            albumPagerAdapter = new AlbumPagerAdapter(this.imageItems, this, new OnImageClickListener());
            viewPager.setAdapter(this.albumPagerAdapter);
            // The starting page index arrives as an int extra under the shared parameter name and
            // defaults to 0.
            int position = this.getIntent().getIntExtra(GlobalConfigConst.ACTIVITY_PARAM_NAME, 0);
            // The position is honoured only when the static scrollToPosition flag is set;
            // otherwise the listener is given 0. Example: with 5 images, position 3 and the flag
            // set, the pager opens on the fourth image.
            if (AlbumPagerAdapter.scrollToPosition && position <= this.imageItems.size()) {
                viewPager.setCurrentItem(position);
            } else {
                position = 0;
            }
            viewPager.addOnPageChangeListener(this.albumDetailPresenter.getSimpleViewPageChangeListener(this.albumPagerAdapter, position));
            // The favourite icon's first state comes from the shown image's path.
            checkFav(albumDetailPresenter.isFav(this.imageItems.get(viewPager.getCurrentItem()).getPath()));
        }
    }

    @Override
    public void share(View view) {
        // Shares the current image's path as plain text, not the image data, through a system
        // chooser with no title.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, this.imageItems.get(this.viewPager.getCurrentItem()).getPath());
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public void downloadImage(View view) {
        try {
            // Saving works from the ImageView currently displayed, not from the ImageItem, and any
            // exception becomes a toast instead of propagating.
            String savePath = this.albumDetailPresenter.saveImage(this.getCurrentImageView());
            ToastUtil.showLong(this, "Image has been saved at " + savePath);
        } catch (Exception e) {
            LogUtil.d(e);
            ToastUtil.show(this, "Image download failed!");
        }
    }

    @Override
    public void fav(View view) {
        try {
            int pos = this.viewPager.getCurrentItem();
            ImageItem item = this.imageItems.get(pos);
            this.albumDetailPresenter.updateFav(item);
        } catch (Exception e) {
            LogUtil.d(e);
            ToastUtil.show(this, "Operation on this photo occurred a error!");
        }
    }

    @Override
    public void setWallpaper(View view) {
        // The cropper presenter is created on the first wallpaper request and reused afterwards.
        if (null == albumCropperPresenter) {
            albumCropperPresenter = new AlbumCropperPresenter(this);
        }
        ImageView currentImageView = this.getCurrentImageView();
        albumCropperPresenter.show(currentImageView);
    }

    @Override
    public void toggleAspectRatio(View view) {
        albumCropperPresenter.toggleAspectRatio(view);
    }

    @Override
    public void rotate(View view) {
        albumCropperPresenter.rotate();
    }

    @Override
    public void saveWallpaper(View view) {
        try {
            int pos = this.viewPager.getCurrentItem();
            ImageItem item = this.imageItems.get(pos);
            String path = item.getPath();
            // The wallpaper is applied by the item's path; the dialog closes and success shows
            // only if saveWallpaper did not throw.
            albumCropperPresenter.saveWallpaper(path);
            albumCropperPresenter.closeDialog();
            ToastUtil.showLong(this, "Wallpaper set success!");
        } catch (Exception e) {
            LogUtil.d(e);
            ToastUtil.show(this, "Wallpaper set failed!");
        }
    }

    @Override
    public void redo(View view) {
        new MaterialDialog.Builder(this)
                .title("Tips")
                .content("Restore the wallpaper?")
                .positiveText("Yes")
                .negativeText("No")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        try {
                            // A false result shows nothing; only an IOException is reported as a
                            // failure.
                            boolean restoreSuccess = albumCropperPresenter.redo();
                            if (restoreSuccess) {
                                ToastUtil.show(getApplicationContext(), "Wallpaper restore success!");
                            }
                        } catch (IOException e) {
                            LogUtil.d(e);
                            ToastUtil.show(getApplicationContext(), "Wallpaper restore failed!");
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private ImageView getCurrentImageView() {
        // The current page view is cast to RelativeLayout, so each page layout needs that root
        // type for the cast to succeed.
        RelativeLayout pagerView = (RelativeLayout) this.albumPagerAdapter.getCurrentPagerView();
        return pagerView.findViewById(R.id.id_viewpager_image);
    }

    private ImageButton getImageButton(int resId) {
        return menuContainer.findViewById(resId);
    }

    @Override
    public void checkFav(boolean isFav) {
        getImageButton(R.id.id_ib_fav).setImageResource(isFav ? R.drawable.ic_action_isfav : R.drawable.ic_action_fav);
    }

    @Override
    public void updateProgress(final int pagePosition) {
        ViewGroup.LayoutParams layoutParams = this.progressImageView.getLayoutParams();
        // Width is the screen width times the fraction of pages reached. Example: a 1080-wide
        // screen at page index 2 of 6 gives 1080 * 3 / 6 = 540. Multiplying before dividing keeps
        // integer division from truncating the fraction to zero.
        layoutParams.width = GlobalAppConfig.deviceInfo.getScreenWidth() * (pagePosition + 1) / this.imageItems.size();
        this.progressImageView.setLayoutParams(layoutParams);
        /* progress bar auto hide */
        if (!this.pagerProgressShowing) {
            this.viewPagerProgress.setVisibility(View.VISIBLE);
            this.pagerProgressShowing = true;
            // The bar hides two seconds after it first appears, even if pages keep changing; the
            // next change after that shows it again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlbumDetailActivity.this.viewPagerProgress.setVisibility(View.GONE);
                    AlbumDetailActivity.this.pagerProgressShowing = false;
                }
            }, 2000);
        }
    }

    /**
     * Touch event, display or hide.
     */
    private class OnImageClickListener extends AlbumPagerAdapter.OnImageClickListener {
        @Override
        public void pageClick() {
            // Each tap on a page flips the action menu between shown and gone.
            menuContainer.setVisibility(menuContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        }
    }
}
