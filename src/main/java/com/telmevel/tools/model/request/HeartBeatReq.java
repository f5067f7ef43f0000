/*
 * Heartbeat request holding one Long time value; build sets it unchecked, so null passes through.
 */
package com.telmevel.tools.model.request;

import lombok.Data;

@Data
public class HeartBeatReq {

    private Long lastNotificationTime;

    public static HeartBeatReq build(Long time){
        HeartBeatReq req = new HeartBeatReq();
        req.setLastNotificationTime(time);
        return req;
    }
}
