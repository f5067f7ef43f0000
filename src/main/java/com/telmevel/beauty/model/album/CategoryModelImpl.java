/*
 * Fetches the album category list on each call and keeps it in a static field of GlobalAppConfig,
 * where later readers find it.
 */
package com.telmevel.beauty.model.album;

import android.content.Context;

import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.handler.BaseObserver;
import com.telmevel.tools.model.request.AlbumCategoryReq;
import com.telmevel.tools.model.request.BaseReq;
import com.telmevel.tools.model.response.AlbumCategoryResp;
import com.telmevel.tools.requests.AlbumRetrofit;
import com.telmevel.tools.requests.RetrofitRequest;
import com.telmevel.tools.util.CollectionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests the category list. The request runs on the io thread and the success callback runs on
 * the main thread, where a non-empty list replaces GlobalAppConfig.categoryList.
 */
public class CategoryModelImpl implements CategoryModel{
    @Override
    public void loadCategory(Context context) {
        // No onError override here, so failures go only to BaseObserver's handling and the global
        // list stays as it was.
        RetrofitRequest.getInstance(AlbumRetrofit.class)
                .getAlbumCategory(BaseReq.build(new AlbumCategoryReq()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<AlbumCategoryResp>(context) {
                    @Override
                    protected void onHandleSuccess(AlbumCategoryResp albumCategoryResp) {
                        // An empty or missing list leaves the previous global list in place, so
                        // this call never clears categories already loaded.
                        if (!CollectionUtil.isEmpty(albumCategoryResp.getCategories())) {
                            GlobalAppConfig.categoryList = albumCategoryResp.getCategories();
                        }
                    }
                });
    }
}
