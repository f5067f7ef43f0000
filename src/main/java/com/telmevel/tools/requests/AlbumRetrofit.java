/*
 * Declares the album endpoints as Retrofit POST calls. Each call wraps its typed payload in
 * BaseReq and emits the reply wrapped in BaseResp.
 */
package com.telmevel.tools.requests;

import com.telmevel.tools.model.request.AlbumCategoryReq;
import com.telmevel.tools.model.request.AlbumListReq;
import com.telmevel.tools.model.request.BaseReq;
import com.telmevel.tools.model.response.AlbumCategoryResp;
import com.telmevel.tools.model.response.AlbumListResp;
import com.telmevel.tools.model.response.BaseResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit Request
 */
public interface AlbumRetrofit {

    /**
     * Path is relative to the base URL set in RetrofitRequest.
     */
    @POST("album/category")
    Observable<BaseResp<AlbumCategoryResp>> getAlbumCategory(@Body BaseReq<AlbumCategoryReq> request);

    /**
     * Nothing is sent until the returned Observable is subscribed.
     */
    @POST("album/list")
    Observable<BaseResp<AlbumListResp>> getAlbumList(@Body BaseReq<AlbumListReq> request);
}
