package com.synerel.sdk.makeup.android;

/**
 * 摄像头前后
 */
public enum VSCameraFacing {
    /**
     * 前置摄像头
     */
    Front,
    /**
     * 后置摄像头
     */
    Back;
}
