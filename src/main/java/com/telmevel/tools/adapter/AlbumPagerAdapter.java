/*
 * Builds a swipeable image viewer with one page per image, and loads and frees page bitmaps in a
 * small window around the selected page. The constructor inflates every page layout up front and
 * pairs each page's PhotoView with its DonutProgress ring in lists indexed like imageItems. The
 * pager only attaches and detaches these prebuilt views. PageChangeListener calls show and recycle
 * as the user swipes, so only pages near the current one hold bitmaps. Each load reports to a
 * progress listener that updates the ring and a completion listener that hides it.
 */
package com.telmevel.tools.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.telmevel.tools.R;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.model.album.AlbumItem;
import com.telmevel.tools.model.album.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
public class AlbumPagerAdapter extends PagerAdapter {
    /**
     * One inflated page per image, at the same index as imageItems and albumPagerViewItems; pages
     * are built once and never re-created.
     */
    private List<View> views                        = new ArrayList<>();
    /**
     * Holds the photo view and progress ring of each page, so show, recycle and the loading
     * listeners can reach them by position.
     */
    private List<AlbumPagerViewItem> albumPagerViewItems = new ArrayList<>();
    private List<ImageItem> imageItems;

    private View currentPagerView;

    /**
     * RecyclerViewAdapter's click listener writes the clicked album item here before starting its
     * target activity.
     */
    public static  AlbumItem  albumItem = new AlbumItem();  //当前的相册

    public static  Boolean scrollToPosition = false;

    /**
     * Every page is inflated immediately, so cost grows with the list size; all pages share the
     * one click listener, and each PhotoView carries its image path as its content description.
     */
    public AlbumPagerAdapter(List<ImageItem> imageItems, Context context,OnImageClickListener imageClickListener) {

        LayoutInflater inflater = LayoutInflater.from(context);

        this.imageItems = imageItems;

        for (int i = 0; i < imageItems.size(); i++) {
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.tpl_album_viewpage_item, null);

            PhotoView photoView = layout.findViewById(R.id.id_viewpager_image);

            photoView.setContentDescription(imageItems.get(i).getPath());

            photoView.setOnClickListener(imageClickListener);

            DonutProgress donutProgress =  layout.findViewById(R.id.id_viewpager_progressbar);

            albumPagerViewItems.add(new AlbumPagerViewItem( photoView, donutProgress ) );

            views.add(layout);
        }

    }

    @Override
    public int getCount() {
        // Fixed at the number of images given to the constructor; later changes to imageItems do
        // not add or remove pages.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentPagerView = (View) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached, not discarded, so instantiateItem can attach the same view
        // again with its loaded image intact.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    public  View getCurrentPagerView() {
        return currentPagerView;
    }

    /**
     * Out-of-range positions are ignored, so callers can pass window edges past either end of the
     * list.
     */
    private void show(int position){
        if ((position>=0)&&(position<getCount())){
            ImageItem imageItem = imageItems.get(position);
            PhotoView photoView = this.albumPagerViewItems.get(position).getPhotoView();
            ImageLoader.getInstance().displayImage(imageItem.getPath(), photoView,GlobalAppConfig.displayImageOptions,
                    new LoadingListener(position),new LoadingProgressListener(position));

        }
    }

    /**
     * Frees the bitmap of a page that has left the loading window; the same bounds check makes
     * edges past the list harmless.
     */
    private void recycle(int position){

        if ((position>=0)&&(position<getCount())){

            PhotoView photoView = this.albumPagerViewItems.get(position).getPhotoView();
            Drawable drawable = photoView.getDrawable();
            if (null != drawable){
                BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (null != bitmap && !bitmap.isRecycled()){
                    bitmap.recycle();
                    // detach the recycled bitmap so the view does not draw it again
                    photoView.setImageBitmap(null);
                }
            }
        }
    }

    /**
     * The range is inclusive and each index is checked in show; with current 0 and offset 2,
     * show(-2, 2) loads only pages 0, 1 and 2.
     */
    private  void show(int from, int to){
        for (int i = from; i <= to; i++) {
            show(i);
        }
    }

    @Data
    public static class PageChangeListener implements ViewPager.OnPageChangeListener{
        private AlbumPagerAdapter albumPagerAdapter;
        private int offset;  //需要缓存前多少
        private int amount;
        private int currentpos;

        /**
         * Loads the starting window around current. With 10 pages and current 5, show(3, 7) runs;
         * with current 9, 11 exceeds 10, so show(7, 10) runs and index 10 is skipped.
         */
        public PageChangeListener(AlbumPagerAdapter albumPagerAdapter, int current) {
            this.albumPagerAdapter = albumPagerAdapter;
            this.offset = 2;
            setCurrentpos(current);
            this.amount = albumPagerAdapter.getCount();

            albumPagerAdapter.show(current-offset, (amount >= current+offset) ? current+offset: amount);
        }


        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Moving forward loads the page offset ahead and frees the one just behind the window:
            // going from 4 to 5 shows 7 and recycles 2, leaving 3 to 7 loaded.
            if (currentpos < position ){
                albumPagerAdapter.show(position + offset);
                albumPagerAdapter.recycle(position - offset - 1);

            }
            // Moving back mirrors this: going from 5 to 4 shows 2 and recycles 7, leaving 2 to 6
            // loaded.
            if (currentpos > position ){
                albumPagerAdapter.show(position - offset);
                albumPagerAdapter.recycle(position + offset + 1);
            }

            // The stored position must be updated before the next selection so the direction test
            // compares against it.
            currentpos = position;
            onPageSelectedFinish(position);
        }

        /**
         * Empty hook that subclasses can override; it runs after the loading window has been
         * adjusted.
         */
        public void onPageSelectedFinish(int position){

        }
    }

    @EqualsAndHashCode
    @ToString
    public static abstract class OnImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            this.pageClick();
        }

        /**
         * Called when a page image is clicked.
         */
        public  abstract void pageClick();

    }

    @Data
    @AllArgsConstructor(access = AccessLevel.PACKAGE)
    private class AlbumPagerViewItem {
        private  PhotoView photoView;

        private DonutProgress donutProgress;
    }

     /**
      * Captures the page's view pair when the load starts. When loading finishes, it hides the
      * progress ring and shows the photo.
      */
     private class LoadingListener extends SimpleImageLoadingListener {

        private AlbumPagerViewItem albumPagerViewItem ;

        LoadingListener( int position ){
            this.albumPagerViewItem = albumPagerViewItems.get(position);
        }

         @Override
         public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
             albumPagerViewItem.getDonutProgress().setVisibility(View.GONE);         //进度百分比隐藏
             albumPagerViewItem.getPhotoView().setVisibility(View.VISIBLE);
         }
     }


     /**
      * 设置进度百分比
      */
     private class LoadingProgressListener implements ImageLoadingProgressListener {

         private AlbumPagerViewItem albumPagerViewItem ;

         LoadingProgressListener( int position ){
            this.albumPagerViewItem = albumPagerViewItems.get(position);
         }

         @Override
         public void onProgressUpdate(String imageUri, View parent, int process, int total) {

             // Converts bytes loaded to a percentage: 512 of 2048 gives 512 / 20.48 = 25.0, and 1
             // of 3 gives 33.333, which rounds half-up to 33.3.
             BigDecimal percent = new BigDecimal( process / ((double) total * 0.01) );
             float progress = percent.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

             albumPagerViewItem.getDonutProgress().setProgress(progress);

         }

     }


}
