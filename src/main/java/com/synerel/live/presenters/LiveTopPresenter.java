/*
 * Configures the Tencent IM SDK's profile and group query settings at construction. Each
 * requestMembersInfo call then loads the current chat room's members, caps the list, fetches those
 * users' profiles and gives the view a list sorted by join time. The member-list callback writes
 * each member's join time into userJoinTimeMap, and the nested profile callback reads it back.
 * When the current user is the host, the first successful request also raises the stored online
 * count and tells the view that membership changed.
 */
package com.synerel.live.presenters;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupSettings;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.LiveMemberModel;
import com.synerel.live.model.entity.MySelfInfo;
import com.synerel.live.presenters.viewinterface.ILiveTopInfoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveTopPresenter extends Presenter {
    private ILiveTopInfoView mTopInfoView;
    /**
     * The cap is checked before each add, so up to 52 ids are collected: the 52nd is added while
     * the list size is still 51.
     */
    private final int MAX_SHOW_COUNT = 51;
    /**
     * Keyed by user identifier; filled in the member-list callback and read later in the profile
     * callback.
     */
    private Map<String, Long> userJoinTimeMap =new HashMap<>();
    /**
     * Cleared after the first member-list response seen by a host, so the online-count adjustment
     * runs at most once per presenter.
     */
    private boolean isFirstRequest = true;

    /**
     * Both methods do nothing, so the anonymous subclasses below override only onSuccess, and a
     * failed request leaves the view untouched.
     */
    private class SimpleTimCallback<T> implements TIMValueCallBack<T>{
        @Override
        public void onError(int i, String s) {

        }

        @Override
        public void onSuccess(T t) {

        }
    }

    /**
     * 构造方法
     *
     * @param topInfoView live顶部区域的UI接口
     */
    public LiveTopPresenter(ILiveTopInfoView topInfoView) {
        mTopInfoView = topInfoView;
        long flags = 5L;
        // These settings go to the shared TIMManager singleton, so they apply to every later
        // profile and group query, not only this presenter's.
        TIMManager.getInstance().initFriendshipSettings(flags, null);

        TIMGroupSettings timGroupSettings = new TIMGroupSettings();
        TIMGroupSettings.Options groupOptions = timGroupSettings.new Options();

        groupOptions.setCustomTags(null);
        groupOptions.setFlags(260L);
        timGroupSettings.setGroupInfoOptions(groupOptions);

        TIMGroupSettings.Options memberOptions = timGroupSettings.new Options();
        memberOptions.setFlags(1L);
        timGroupSettings.setMemberInfoOptions(memberOptions);
        TIMManager.getInstance().initGroupSettings(timGroupSettings);
    }

    /**
     * 请求群信息、包括群的基本信息、在线人计数、进群时间，然后把信息交给View接口
     */
    public void requestMembersInfo() {
        TIMGroupManager.getInstance().getGroupMembers(CurLiveInfo.getChatRoomId() + "", new SimpleTimCallback<List<TIMGroupMemberInfo>>() {
            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {

                // 获取群的详细信息成功
                List<String> users = new ArrayList<>();
                // Rebuilt on every response so that join times of members who have left are not
                // matched to new profiles.
                userJoinTimeMap.clear();
                if (timGroupMemberInfos != null && !timGroupMemberInfos.isEmpty()) {
                    for (TIMGroupMemberInfo groupMemberInfo : timGroupMemberInfos) {
                        if (users.size() <= MAX_SHOW_COUNT) {
                            users.add(groupMemberInfo.getUser());
                            userJoinTimeMap.put(groupMemberInfo.getUser(), groupMemberInfo.getJoinTime());
                        }
                    }
                    // This runs after the cap, so the host still takes one of the collected slots
                    // before being taken out.
                    users.remove(CurLiveInfo.getHostID());
                }
                if(isFirstRequest && MySelfInfo.getInstance().isHost()){//第一次进入直播间的时候
                    // Math.max keeps the count from dropping: with a raw count of 3 and 5 listed
                    // members it becomes 5, and with a raw count of 8 it stays 8.
                    CurLiveInfo.setRawOnlineCount(Math.max(users.size(), CurLiveInfo.getRawOnlineCount()));
                    mTopInfoView.memberChanged();
                    isFirstRequest = false;
                }
                if (!users.isEmpty()) {
                    TIMFriendshipManager.getInstance().getUsersProfile(users, new SimpleTimCallback<List<TIMUserProfile>>() {
                        @Override
                        public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                            List<LiveMemberModel> memberModels = new ArrayList<>();
                            for (TIMUserProfile timUserProfile : timUserProfiles) {
                                LiveMemberModel liveMemberModel = new LiveMemberModel();
                                liveMemberModel.identifier = timUserProfile.getIdentifier();
                                liveMemberModel.avatar = timUserProfile.getFaceUrl();
                                liveMemberModel.nickName = timUserProfile.getNickName();
                                Long joinTime = userJoinTimeMap.get(liveMemberModel.identifier);

                                // A profile whose identifier is missing from the map gets join
                                // time 0 and so sorts first.
                                liveMemberModel.joinTime = null == joinTime ? 0 : joinTime.longValue();
                                memberModels.add(liveMemberModel);
                            }

                            Collections.sort(memberModels, new Comparator<LiveMemberModel>() {
                                @Override
                                public int compare(LiveMemberModel lhs, LiveMemberModel rhs) {
                                    // Ascending order puts earlier joiners first: join times 100
                                    // and 250 give -150, so the member who joined at 100 leads.
                                    return (int) (lhs.joinTime - rhs.joinTime);
                                }
                            });
                            mTopInfoView.updateMembers(memberModels);
                        }
                    });
                }else{
                    // Null rather than an empty list is passed when no member other than the host
                    // remains.
                    mTopInfoView.updateMembers(null);
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
