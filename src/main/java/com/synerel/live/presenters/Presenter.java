package com.synerel.live.presenters;

/**
 * presenter基类，在activity onDestroy中统一调用onDestroy做清理
 */
public abstract class Presenter {

    /**
     * 清理context等持有的资源.
     */
    public abstract void onDestroy();
}
