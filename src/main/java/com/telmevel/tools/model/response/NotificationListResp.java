/*
 * Response type declaring no fields, so its instances carry no data.
 */
package com.telmevel.tools.model.response;

import lombok.Data;

@Data
public class NotificationListResp {
}
