/*
 * Callbacks a view receives as members join or leave a live room, and when entering, leaving,
 * creating or joining the room completes or fails.
 */
package com.synerel.live.presenters.viewinterface;

import com.synerel.live.model.entity.LiveInfoJson;

public interface EnterQuiteRoomView {
    void memberJoinLive(String[] identifiers);

    void memberQuiteLive(String[] identifiers);

    // 进场回调
    void enterRoomComplete(int id, boolean isOk);

    // 退场回调
    void quiteRoomComplete(int id, boolean isOk, LiveInfoJson liveInfo);

    // 已经在房间提醒
    void alreadyInLive(String[] userNames);

    // 聊天室不存在
    void createRoomError();

    // 房间无法加入
    void joinRoomError();

}
