/*
 * Value-only interface that the camera fragments check for prepared state and feature support
 * before reading or writing alpha and beauty.
 */
package com.synerel.sdk.makeup.android.ui;

/**
 * 底层仅提供数值设置, 不做UI
 */
public interface VSMakeupSettingsSupport {
    float getAlphaVal();

    float getBeautyVal();

    void setAlphaVal(final float alphaVal);

    void setBeautyVal(final float beautyVal);

    boolean statePrepared();

    boolean supportAlpha();

    boolean supportBeauty();
}
