package com.telmevel.tools.model.response;

import com.telmevel.tools.model.category.Category;
import com.telmevel.tools.model.notification.NotificationItem;

import java.util.List;

import lombok.Data;

/**
 * admobId	广告id	是	String	ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX
 * timestamp	时间戳	是	Long	1665823158464
 * showAd	是否开启广告	是	Boolean	是否开启广告
 * showCategory	是否开启影片分类	是	Boolean	是否开启影片分类
 * safeMode	是否开启安全模式	是	Boolean	影片是否启用不安全的内容
 * mostSafeMode	最安全模式	是	Boolean	启动后影片源将全部切换为安全影片源
 * notificationItem	应用内部推送消息	是	{}	只有最新一条的消息
 * categoryList	影片分类	是	[]
 * homePage	B站主页地址	是	String	"https://www.bilibili.com/"
 */
@Data
public class HeartBeatResp {

    private String admobId;

    private Long timestamp;

    private String homePage;
    /**
     * Flags default to false so a missing key reads as off, but an explicit JSON null still
     * replaces them.
     */
    private Boolean showCategory = false;
    private Boolean showAd = false;
    private Boolean safeMode = false;
    private Boolean mostSafeMode = false;

    private List<Category> categoryList;

    /**
     * Holds only the latest message, per the field table above.
     */
    private NotificationItem notificationItem;

}
