/*
 * Describes one texture: slot key, color string, source url, and the loaded bitmap.
 */
package com.synerel.sdk.makeup.android.internal.service;

import android.graphics.Bitmap;

import java.io.Serializable;

public class VSMakeupTexture implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 对应索引
     */
    public int key;
    /**
     * 口红色号
     */
    public String rgb;
    /**
     * 素材链接
     */
    public String url;

    /**
     * Set once the image is available; VSLipstickParameters.getLipsTexture clears it after handing
     * it over.
     */
    public Bitmap textureImage;
}
