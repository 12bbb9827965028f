/*
 * Holds the event names the live module reports to the statistics SDK, each made of the CpConfig
 * prefix followed by a fixed suffix.
 */
package com.synerel.live.common;

import com.synerel.sdk.statistics.config.CpConfig;

/**
 * Names the live module sends to the statistics SDK (event prefix plus suffix).
 */
public class Cp {

    /**
     * The names are built once, when Event is first initialized, from CpConfig.event_prefix as it
     * stands at that moment.
     */
    public static class Event {
        public static final String LIVE_VIDEO_STOP = CpConfig.event_prefix + "live_video_stop";
        public static final String LIVE_VIDEO_SEND_MSG = CpConfig.event_prefix + "live_video_send_msg";
        public static final String LIVE_VIDEO_ZOOM = CpConfig.event_prefix + "live_video_zoom";
        public static final String LIVE_VIDEO_ADD_CART = CpConfig.event_prefix + "live_video_add_cart";
        public static final String LIVE_VIDEO_BRAND = CpConfig.event_prefix + "live_video_brand";
        public static final String LIVE_VIDEO_GOODS = CpConfig.event_prefix + "live_video_goods";
        public static final String LIVE_VIDEO_PRAISE = CpConfig.event_prefix + "live_video_praise";
        public static final String LIVE_VIDEO_PRODUCT_ID = CpConfig.event_prefix + "live_video_product_id";
        public static final String LIVE_VIDEO_SHARE = CpConfig.event_prefix + "live_video_share";
    }
}
