/*
 * Loads album pages for the list presenter, from the server or from local storage, and passes each
 * page to the presenter's display method. Server paging is guarded by two static flags that every
 * instance shares. canLoad blocks a second request while one is pending, and hasMorePage stops
 * requests once a page number goes past the server's total. The static category string is sent
 * with each server request. Local pages come from the favourites table or from a folder of image
 * files, 60 items per page, and each page becomes AlbumItems that share one list of ImageItems.
 */
package com.telmevel.beauty.model.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telmevel.beauty.constants.AlbumOrigin;
import com.telmevel.beauty.presenter.album.list.IAlbumListPresenter;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.constants.GlobalConfigConst;
import com.telmevel.tools.dao.FavDao;
import com.telmevel.tools.handler.BaseObserver;
import com.telmevel.tools.model.album.AlbumItem;
import com.telmevel.tools.model.album.ImageItem;
import com.telmevel.tools.model.fav.Fav;
import com.telmevel.tools.model.request.AlbumListReq;
import com.telmevel.tools.model.request.BaseReq;
import com.telmevel.tools.model.response.AlbumListResp;
import com.telmevel.tools.requests.AlbumRetrofit;
import com.telmevel.tools.requests.RetrofitRequest;
import com.telmevel.tools.util.CollectionUtil;
import com.telmevel.tools.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumModelImpl implements AlbumModel {

    private IAlbumListPresenter albumListPresenter;

    /**
     * Page size for local sources only; the server request carries just the page number and
     * category.
     */
    private final Integer pageSize = 60;

    /**
     * Once set to false it stays false for every instance, since nothing in this class sets it
     * back to true.
     */
    public static boolean hasMorePage = true;

    /**
     * Cleared when a request starts and set again on success, error or completion, so this class
     * keeps at most one server request pending.
     */
    public static boolean canLoad = true;

    public static String category;

    public AlbumModelImpl(IAlbumListPresenter albumListPresenter) {
        this.albumListPresenter = albumListPresenter;
    }

    @Override
    public void loadPage(Integer page, Context context) {

        if (hasMorePage && canLoad) {
            // Cleared before the request is built, so a repeated call during the request returns
            // at once.
            canLoad = false;

            RetrofitRequest.getInstance(AlbumRetrofit.class)
                    .getAlbumList(BaseReq.build(
                            AlbumListReq.build(page, category)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<AlbumListResp>(context) {
                        @Override
                        protected void onHandleSuccess(AlbumListResp albumListResp) {
                            // A page beyond the total means the list is exhausted; e.g. with 5
                            // total pages, asking for page 6 shows the toast and displays nothing.
                            if (page > albumListResp.getTotalPage()) {
                                hasMorePage = false;
                                ToastUtil.showLong(context, "More girls will come after a few minutes!");
                            } else {
                                albumListPresenter.display(albumListResp.getData());
                            }

                            canLoad = true;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Keeps the base observer's error handling, then releases the loading
                            // flag.
                            super.onError(e);
                            canLoad = true;
                        }

                        @Override
                        public void onComplete() {
                            // A response with a non-zero code reaches neither callback above, so
                            // loading is released here too.
                            canLoad = true;
                        }
                    });

        }
    }

    @Override
    public void loadPage(Integer page, AlbumOrigin albumOrigin) {
        // Origins other than the three local ones do nothing here; server loading goes through the
        // other overload.
        switch (albumOrigin) {
            case LOCAL_FAV:
                loadFav(page);
                break;
            case LOCAL_DOWNLOAD:
                loadFromPath(GlobalAppConfig.pathRoot + GlobalConfigConst.IMAGE_DOWNLOAD_PATH, page);
                break;
            case LOCAL_WALLPAPER:
                loadFromPath(GlobalAppConfig.pathRoot + GlobalConfigConst.WALLPAPER_PATH, page);
                break;
            default:
        }

    }

    private void loadFav(Integer page) {
        // Pages by row offset in id order, so removed favourites leave no gap or overlap. For
        // example, page 2 skips the first 60 rows and takes at most 60.
        List<Fav> favs = getFavDao().queryBuilder()
                .orderAsc(FavDao.Properties.Id)
                .offset(getStartPos(page))
                .limit(pageSize)
                .list();

        // A null or empty query result becomes an empty list, so the display call always gets a
        // list.
        favs = CollectionUtil.isEmpty(favs)? new ArrayList<>():favs;

        albumListPresenter.display(toAlbumList(favs));

    }

    private void loadFromPath(String path, int page) {
        albumListPresenter.display(toAlbumList(path, page));
    }

    private FavDao getFavDao(){
        return GlobalAppConfig.daoSession.getFavDao();
    }

    /**
     * Pages start at 1 and anything lower is treated as page 1; e.g. page 3 starts at (3-1)*60 =
     * 120.
     */
    private Integer getStartPos(Integer page) {
        page = page <= 1 ? 1 : page;
        return (page - 1) * pageSize;
    }

    /**
     * Maps favourites to album items; each ImageItem's id is its position on the page and its
     * albumId is the Fav id.
     */
    private List<AlbumItem> toAlbumList(List<Fav> favs) {
        List<AlbumItem> albumItemList = new ArrayList<>();
        List<ImageItem> imageItemList = new ArrayList<>();

        for (int i = 0; i < favs.size(); i++) {
            Fav  fav = favs.get(i);
            ImageItem imageItem = new ImageItem();
            imageItem.setId((long)i);
            imageItem.setAlbumId(fav.getId());
            imageItem.setHeight((int) fav.getHeight());
            imageItem.setWidth((int) fav.getWidth());
            imageItem.setPath(fav.getPath());
            imageItemList.add(imageItem);
        }

        for (Fav fav : favs){
            AlbumItem albumItem = new AlbumItem();
            albumItem.setId(fav.getId());
            albumItem.setPath(fav.getPath());
            albumItem.setWidth((int) fav.getWidth());
            albumItem.setHeight((int) fav.getHeight());
            // Every AlbumItem gets the same list holding all images of the page, not just its own
            // image.
            albumItem.setImages(imageItemList);
            albumItemList.add(albumItem);
        }

        return albumItemList;
    }

    /**
     * Pages image files by their index in the listFiles array and measures each by decoding it; a
     * missing folder gives an empty page.
     */
    private List<AlbumItem> toAlbumList(String path, int page) {
        File location = new File(path);

        if (!location.exists()) {
            return new ArrayList<>();
        }

        List<AlbumItem> albumItemList = new ArrayList<>();
        List<ImageItem> imageItemList = new ArrayList<>();
        File[] files = location.listFiles();

        int startPos = getStartPos(page);

        for (int i = 0; i < files.length; i++) {

            // Page 2 covers indexes 60 to 119; files that fail to decode still use an index, so a
            // page can hold fewer than 60 items.
            if (i < startPos) continue;
            if (i >= (startPos + pageSize)) break;

            ImageItem imageItem = new ImageItem();
            File file = files[i];
            // The whole file is decoded just to read its width and height.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // A file that does not decode, such as a download cut short, is left out.
            if (bitmap == null) continue;

            // The file index serves as both id and albumId, so ids stay unique within one listing.
            imageItem.setId((long) i);
            imageItem.setHeight(bitmap.getHeight());
            imageItem.setWidth(bitmap.getWidth());
            imageItem.setAlbumId((long) i);
            imageItem.setPath("file://" + file.getAbsolutePath());
            imageItemList.add(imageItem);
        }

        for (int i = 0; i < imageItemList.size(); i++){
            ImageItem imageItem = imageItemList.get(i);
            AlbumItem albumItem = new AlbumItem();
            albumItem.setId(imageItem.getId());
            albumItem.setWidth(imageItem.getWidth());
            albumItem.setHeight(imageItem.getHeight());
            albumItem.setPath(imageItem.getPath());
            // As with favourites, each item carries the full image list of the page.
            albumItem.setImages(imageItemList);
            albumItemList.add(albumItem);
        }
        return albumItemList;
    }
}
