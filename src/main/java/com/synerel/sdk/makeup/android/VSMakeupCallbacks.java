/*
 * Extends the legacy makeup callbacks with close-button and beauty-switch events, and marks the
 * inherited whitening-slider callback deprecated.
 */
package com.synerel.sdk.makeup.android;

/**
 * 美妆行为的回调函数({@link VSMakeupFragment})
 */
public interface VSMakeupCallbacks extends VSLegacyMakeupCallbacks {
    /**
     * 关闭按钮被点击
     */
    void closeButtonClicked();

    /**
     * 美颜开关变动
     */
    void beautySwitchChanged(boolean checked);

    @Deprecated
    @Override
    void whiteningSeekChanged(float progress);
}
