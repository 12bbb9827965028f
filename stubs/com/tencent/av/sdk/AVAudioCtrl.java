/* Stand-in for the Tencent AV SDK (com.tencent.av): a video service that cannot be had here; nothing is captured, sent or shown. */
package com.tencent.av.sdk;

public class AVAudioCtrl {
    private boolean speaker;

    public boolean enableSpeaker(boolean enable) {
        speaker = enable;
        return true;
    }

    public String getQualityTips() {
        return "audio speaker=" + speaker + "\n";
    }
}
