/*
 * Callback telling a view to go on into creating a live room.
 */
package com.synerel.live.presenters.viewinterface;

/**
 * 进入创建直播间View
 */
public interface PreCreateLiveView {
    void onEnterCreateLive();
}
