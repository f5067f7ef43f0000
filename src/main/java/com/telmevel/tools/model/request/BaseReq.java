/*
 * Wraps any request-specific parameter object with the device and user info held in the global app
 * config, and logs each built request.
 */
package com.telmevel.tools.model.request;

import com.alibaba.fastjson.JSON;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.model.device.DeviceInfo;
import com.telmevel.tools.model.user.UserInfo;
import com.telmevel.tools.util.LogUtil;

import lombok.Data;

@Data
public class BaseReq<T> {

    private DeviceInfo deviceInfo;

    private UserInfo userInfo;

    private T params;

    public static <T> BaseReq<T> build(T t){
        BaseReq<T> req = new BaseReq<>();
        // Reads the static config fields when build runs, not when the request is sent.
        req.setDeviceInfo(GlobalAppConfig.deviceInfo);
        req.setUserInfo(GlobalAppConfig.userInfo);
        req.setParams(t);
        // Logs the whole request as pretty-printed JSON, device and user info included.
        LogUtil.d("Request:"+JSON.toJSONString(req,true));
        return req;
    }


}
