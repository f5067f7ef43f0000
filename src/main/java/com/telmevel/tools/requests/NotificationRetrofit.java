/*
 * Declares the notification list endpoint as a Retrofit POST call: the body is a BaseReq-wrapped
 * NotificationListReq, and the reply arrives as an Observable of BaseResp.
 */
package com.telmevel.tools.requests;

import com.telmevel.tools.model.request.BaseReq;
import com.telmevel.tools.model.request.NotificationListReq;
import com.telmevel.tools.model.response.BaseResp;
import com.telmevel.tools.model.response.NotificationListResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit Request
 */
public interface NotificationRetrofit {

    @POST("notification/list")
    Observable<BaseResp<NotificationListResp>> getNotificationList(@Body BaseReq<NotificationListReq> request);

}
