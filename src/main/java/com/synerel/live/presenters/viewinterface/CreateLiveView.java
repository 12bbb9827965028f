/*
 * Callbacks telling a view whether live creation succeeded, failed or aborted.
 */
package com.synerel.live.presenters.viewinterface;

/**
 * 直播创建View
 */
public interface CreateLiveView {
    void onLiveCreated();

    void onCreateFail(String msg);

    void abortAction();

}
