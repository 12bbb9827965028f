/* Stand-in for the Tencent AV SDK (com.tencent.av): a video service that cannot be had here; nothing is captured, sent or shown. */
package com.tencent.av.sdk;

public class AVRoomMulti {
    public String getQualityTips() {
        return "room\n";
    }
}
