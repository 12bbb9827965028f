/* Stand-in for the Tencent AV SDK (com.tencent.av): a video service that cannot be had here; nothing is captured, sent or shown. */
package com.tencent.av.sdk;

public class AVVideoCtrl {
    private float beauty;

    public boolean inputBeautyParam(float beauty) {
        this.beauty = beauty;
        return true;
    }

    public String getQualityTips() {
        return "video beauty=" + beauty + "\n";
    }
}
