/*
 * Keeps, in one static field, the product picked during a live show, and posts an EventBus event
 * that shrinks the live video to a small window.
 */
package com.britenix.lafaso.live;

import com.britenix.lafaso.live.entity.LivePushProductInfo;
import com.britenix.lafaso.live.event.EventLiveShowSmallView;

import de.greenrobot.event.EventBus;

/**
 * 直播中用户选中的商品，以及切换到小窗口播放
 */
public class LiveUtils {
    private static LivePushProductInfo sLivePushProductInfo;

    /**
     * 记录直播中选中的商品(加购后据此在群里播报"已抢")
     *
     * @param showSmallView 离开直播画面(进入商品详情)时为 true，视频改为小窗口播放
     */
    public static void setSelectLiveProductInfo(LivePushProductInfo info, boolean showSmallView) {
        // Stored before the event is posted, so subscribers already see it; a null info clears it.
        sLivePushProductInfo = info;
        if (showSmallView) {
            sendLiveShowSmallView();
        }
    }

    public static LivePushProductInfo getLivePushProductInfo() {
        return sLivePushProductInfo;
    }

    /**
     * 通知直播画面切换到小窗口
     */
    public static void sendLiveShowSmallView() {
        EventBus.getDefault().post(new EventLiveShowSmallView());
    }
}
