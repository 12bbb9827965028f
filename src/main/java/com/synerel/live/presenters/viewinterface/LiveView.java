/*
 * Callbacks through which live message handling drives the live screen: room statistics updates,
 * likes, chat text, member joins and leaves, the host leaving and returning, closing, and showing
 * the video.
 */
package com.synerel.live.presenters.viewinterface;

import com.synerel.live.model.entity.LiveUpdateMsg;

public interface LiveView {

    // 退出完毕
    void readyToQuit();

    void liveInfoUpdate(LiveUpdateMsg liveUpdateMsg);

    void liveClose();

    /**
     * Receives the like count carried by one message, raised to at least 1 by the sender side.
     */
    void refreshThumbUp(int praiseNum);

    void refreshText(String text, String userName, String headPicurl);

    void memberJoin(String userIdentifier, String userName, String userAvatar);

    void memberQuit(String userIdentifier, String userName, String userAvatar);

    void hostLeave(String userIdentifier, String userName);

    void hostBack(String userIdentifier, String userName);

    void showVideoView(final boolean isHost, final String channelID);
}
