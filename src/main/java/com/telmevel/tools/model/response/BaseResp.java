/*
 * Generic response envelope: an Integer code and message wrapping a typed data payload.
 */
package com.telmevel.tools.model.response;

import lombok.Data;

@Data
public class BaseResp<T> {

    private Integer code;

    private String message;

    private T data;
}
