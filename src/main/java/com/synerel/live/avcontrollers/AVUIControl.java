/*
 * Tracks whose video sits in each of four view slots, with slot 0 as the big view. A slot is keyed
 * by identifier and video source type together, so one member can hold two slots.
 * setRemoteHasVideo places and removes entries with the help of getIdleViewIndex and
 * getViewIndexById. The local and small-view calls route through it, and the close and clear calls
 * empty slots directly.
 */
package com.synerel.live.avcontrollers;

import android.content.Context;
import android.view.View;


/**
 * 视频画面控制: 记录各成员在视频窗口中的位置(0 为大画面)。画面由视频服务绘制，这里不画任何东西。
 */
class AVUIControl {
    private static final int MAX_VIEW_COUNT = 4;

    private final View mContainer;
    private final String[] mViewIds = new String[MAX_VIEW_COUNT];
    private final int[] mViewSrcTypes = new int[MAX_VIEW_COUNT];
    private String mSelfId;
    private boolean mMirror;
    private int mRotation;
    private QavsdkControl.onSlideListener mSlideListener;

    AVUIControl(Context context, View containerView) {
        mContainer = containerView;
    }

    void setSelfId(String id) {
        mSelfId = id;
    }

    void setMirror(boolean isMirror, String identifier) {
        mMirror = isMirror;
    }

    void setRotation(int rotation) {
        mRotation = rotation;
    }

    void setSlideLisenter(QavsdkControl.onSlideListener listener) {
        mSlideListener = listener;
    }

    void setLocalHasVideo(boolean hasVideo, boolean forceToBigView, String identifier) {
        setRemoteHasVideo(identifier, 1, hasVideo, forceToBigView, false);
    }

    void setSmallVideoViewLayout(boolean hasVideo, String identifier, int videoSrcType) {
        setRemoteHasVideo(identifier, videoSrcType, hasVideo, false, false);
    }

    void setRemoteHasVideo(String identifier, int videoSrcType, boolean hasVideo, boolean forceToBigView, boolean isPaused) {
        int index = getViewIndexById(identifier, videoSrcType);
        if (!hasVideo) {
            // Removing an entry leaves its slot empty without shifting the others, so slot 0 stays
            // free until a later placement fills it.
            if (index >= 0) {
                mViewIds[index] = null;
            }
            return;
        }
        // An entry that is already placed stays where it is, even when forceToBigView is set.
        if (index < 0) {
            // Without forcing, the first free slot from 0 is taken; when all four are full this is
            // -1 and nothing is placed.
            index = forceToBigView ? 0 : getIdleViewIndex(0);
            // Forcing into slot 0 moves its occupant to the first free slot from 1: [A, B, empty,
            // empty] plus a forced C gives [C, B, A, empty]. With no free slot, C is not placed at
            // all.
            if (forceToBigView && mViewIds[0] != null) {
                int idle = getIdleViewIndex(1);
                if (idle >= 0) {
                    mViewIds[idle] = mViewIds[0];
                    mViewSrcTypes[idle] = mViewSrcTypes[0];
                } else {
                    index = -1;
                }
            }
            if (index >= 0) {
                mViewIds[index] = identifier;
                mViewSrcTypes[index] = videoSrcType;
            }
        }
    }

    int getIdleViewIndex(int start) {
        for (int i = Math.max(start, 0); i < MAX_VIEW_COUNT; i++) {
            if (mViewIds[i] == null) {
                return i;
            }
        }
        return -1;
    }

    int getViewIndexById(String identifier, int videoSrcType) {
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            if (identifier != null && identifier.equals(mViewIds[i]) && mViewSrcTypes[i] == videoSrcType) {
                return i;
            }
        }
        return -1;
    }

    void closeMemberVideoView(String identifier) {
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            // Clears every slot of the member, whatever its source type.
            if (identifier != null && identifier.equals(mViewIds[i])) {
                mViewIds[i] = null;
            }
        }
    }

    void clearVideoData() {
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            // Only the ids are cleared. The leftover source types never match, because
            // getViewIndexById first needs a non-null id that is equal.
            mViewIds[i] = null;
        }
    }

    void onResume() {
    }

    void onPause() {
    }

    void onDestroy() {
        clearVideoData();
        mSlideListener = null;
    }
}
