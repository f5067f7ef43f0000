/*
 * Request type declaring no fields, so @Data generates no accessors.
 */
package com.telmevel.tools.model.request;

import lombok.Data;

@Data
public class NotificationListReq {
}
