/* Stand-in for the Tencent AV SDK (com.tencent.av): a video service that cannot be had here; nothing is captured, sent or shown. */
package com.tencent.av.sdk;

public class AVContext {
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }
}
