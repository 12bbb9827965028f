package com.synerel.sdk.makeup.android;

import android.graphics.Bitmap;

import com.synerel.sdk.makeup.android.ui.VSMakeupProduct;

/**
 * 美妆行为的回调函数({@link VSLegacyMakeupFragment})
 */
public interface VSLegacyMakeupCallbacks {

    /**
     * 关闭按钮被点击
     */
    void cancelButtonClicked();

    /**
     * 拍照按钮被点击
     */
    void captureButtonClicked();

    /**
     * 保存按钮被点击
     */
    void saveButtonClicked();

    /**
     * 分享按钮被点击
     *
     * @param bitmap 分享的图片
     */
    void shareButtonClicked(Bitmap bitmap);

    /**
     * 加入购物车按钮被点击
     *
     * @param product 当前带妆商品
     */
    void addCartButtonClicked(VSMakeupProduct product);

    /**
     * 菜单按钮被点击
     */
    void menuButtonClicked();

    /**
     * 菜单栏被关闭
     */
    void menuClosed();

    /**
     * 切换摄像头被点击
     */
    void switchCameraClicked();

    /**
     * 白皙度滑动条变动
     */
    void whiteningSeekChanged(float progress);

    /**
     * 透明度滑动条变动
     */
    void alphaSeekChanged(float progress);
}
