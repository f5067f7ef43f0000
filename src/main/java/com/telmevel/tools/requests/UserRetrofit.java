/*
 * Declares the user endpoints as Retrofit POST calls: fetching a uuid, whose request carries a
 * plain String payload, and sending a heartbeat. Replies arrive as Observables of BaseResp.
 */
package com.telmevel.tools.requests;

import com.telmevel.tools.model.request.BaseReq;
import com.telmevel.tools.model.request.HeartBeatReq;
import com.telmevel.tools.model.response.BaseResp;
import com.telmevel.tools.model.response.HeartBeatResp;
import com.telmevel.tools.model.response.UuidResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit Request
 */
public interface UserRetrofit {

    @POST("user/uuid")
    Observable<BaseResp<UuidResp>> getUuid(@Body BaseReq<String> request);

    @POST("user/heartbeat")
    Observable<BaseResp<HeartBeatResp>> heartBeat(@Body BaseReq<HeartBeatReq> request);

}
