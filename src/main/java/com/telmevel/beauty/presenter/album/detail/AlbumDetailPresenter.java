/*
 * Backs the album detail screen: it saves the shown image into the download folder and keeps
 * favourites in the Fav table, looked up by image path. getFav returns an empty Fav instead of
 * null, so callers test getId() to learn whether a row exists. updateFav toggles the row and then
 * reports the fresh state to the view. The inner page listener repeats that check, and updates
 * progress, each time the pager settles on a page.
 */
package com.telmevel.beauty.presenter.album.detail;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.telmevel.beauty.view.album.detail.IAlbumDetail;
import com.telmevel.tools.adapter.AlbumPagerAdapter;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.constants.GlobalConfigConst;
import com.telmevel.tools.dao.FavDao;
import com.telmevel.tools.model.album.ImageItem;
import com.telmevel.tools.model.fav.Fav;
import com.telmevel.tools.util.FileUtil;
import com.telmevel.tools.util.ImageViewUtil;
import com.telmevel.tools.util.LogUtil;

import java.io.IOException;
import java.util.Date;

public class AlbumDetailPresenter implements IAlbumDetailPresenter{

    private IAlbumDetail albumDetail;


    public AlbumDetailPresenter(IAlbumDetail albumDetail) {
        this.albumDetail = albumDetail;
    }

    @Override
    public String saveImage(ImageView imageView) throws IOException {
        Bitmap bitmap = ImageViewUtil.getBitmap(imageView);

        // String.valueOf turns a missing content description into "null"; the name is then cut to
        // its last 20 characters with slashes made dashes, as in the cropper.
        String filename = String.valueOf(imageView.getContentDescription());
        filename = filename.length() > 20 ? filename.substring(filename.length()-20) : filename;

        filename = filename.replace("/", "-");

        // Written to the folder the local download album reads; the full path goes back to the
        // caller.
        String filepath = GlobalAppConfig.pathRoot + GlobalConfigConst.IMAGE_DOWNLOAD_PATH + "/" + filename;
        FileUtil.saveFile(filepath, bitmap);
        return filepath;
    }

    @Override
    public void updateFav(ImageItem item) {
        Fav fav = getFav(item.getPath());

        // A row found by path is deleted; otherwise a new one is inserted, making this a toggle.
        if (fav != null && fav.getId() != null){
            delFav(fav.getId());
        }else{
            addFav(item);
        }

        // Queried again rather than inferred, so the view shows what the table holds after the
        // change.
        albumDetail.checkFav(isFav(item.getPath()));
    }


    @Override
    public Long addFav(ImageItem item){
        // A null id lets the DAO assign the key, which insert returns.
        Fav fav =  new Fav(null,
                item.getWidth().intValue(),
                item.getHeight().intValue(),
                item.getPath(),
                new Date());

        return getFavDao().insert(fav);
    }

    @Override
    public void delFav(String path){
        Fav fav = getFav(path);
        if (fav != null){
            delFav(fav.getId());
        }
    }

    @Override
    public Fav getFav(String path){
        Fav fav = getFavDao().queryBuilder().where(FavDao.Properties.Path.eq(path))
                .build().unique();

        // An empty Fav has a null id, which isFav and updateFav read as not a favourite.
        return fav == null ? new Fav() : fav;
    }

    @Override
    public Boolean isFav(String path){
        return getFav(path).getId() != null;
    }

    @Override
    public SimpleViewPageChangeListener getSimpleViewPageChangeListener(AlbumPagerAdapter pagerAdapter, int position) {
        return new SimpleViewPageChangeListener(pagerAdapter, position);
    }

    @Override
    public void delFav(Long id){
        getFavDao().deleteByKey(id);
    }


    private FavDao getFavDao(){
        return GlobalAppConfig.daoSession.getFavDao();
    }


    /**
     * Inner class so it can reach this presenter's albumDetail and isFav.
     */
    public class SimpleViewPageChangeListener extends AlbumPagerAdapter.PageChangeListener{

        SimpleViewPageChangeListener(AlbumPagerAdapter pagerAdapter, int position) {
            super(pagerAdapter, position);
        }

        @Override
        public void onPageSelectedFinish(int position) {

            // Any failure, such as a position outside the adapter's items, is logged and the view
            // keeps its previous state.
            try{
                albumDetail.checkFav(isFav(getAlbumPagerAdapter().getImageItems().get(position).getPath()));
                albumDetail.updateProgress(position);
            }catch (Exception e){
                LogUtil.d(e);
                e.printStackTrace();
            }
        }
    }
}
