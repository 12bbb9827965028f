/*
 * Callbacks that refresh a live room's top info area: the member list, room info and like count,
 * plus a reset.
 */
package com.synerel.live.presenters.viewinterface;

import com.synerel.live.model.entity.LiveMemberModel;

import java.util.List;

public interface ILiveTopInfoView {
    void reset();

    void memberChanged();

    void updateMembers(List<LiveMemberModel> members);

    void liveInfoUpdate();

    void likeCountChanged();

}
