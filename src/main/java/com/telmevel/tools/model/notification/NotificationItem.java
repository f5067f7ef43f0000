package com.telmevel.tools.model.notification;

import lombok.Data;

@Data
public class NotificationItem {

    /**
     * Above zero the notification opens url, otherwise the app.
     */
    private Integer type;

    private String url;

    private String ticker;
    private String contentInfo;
    private String contentTitle;
    private String contentText;

    private Long timestamp;
}
