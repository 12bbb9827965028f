/*
 * Builds request parameters for live-room server calls and forwards them to the RadioLiveManager
 * obtained from RadioLiveCreator. Parameters come from the session user's token and secret plus
 * shared room state in CurLiveInfo. Room creation does client-side work on both sides of the
 * request. It first turns the avatar and cover URIs into files, then on success records the user
 * as host in MySelfInfo and copies the returned URLs and weights into CurLiveInfo. The other
 * methods hand the caller's callback straight to the manager.
 */
package com.synerel.live.controllers;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.synerel.live.R;
import com.synerel.live.model.entity.CreateLiveInfo;
import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.MySelfInfo;
import com.synerel.live.model.request.CreateRoomParam;
import com.synerel.live.model.request.LeaveRoomParam;
import com.synerel.live.model.request.LiveInfoParam;
import com.synerel.live.model.request.LiveReportParam;
import com.synerel.live.model.request.UpdateLiveParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.warehouse.BDLbsService;

import java.io.File;

/**
 * 与直播相关的控制类.
 *
 */
public class RadioLiveController {

    /**
     * Fetched once at construction from the creator and reused for every request.
     */
    private RadioLiveManager mRadioLiveManager;

    /**
     * Package-private, so instances come from RadioLiveCreator.createDefaultController.
     */
    RadioLiveController() {
        this.mRadioLiveManager = RadioLiveCreator.getRadioLiveManager();
    }

    /**
     * 通知服务器创建一个直播间 直播主播流程
     */
    public void notifyServerCreateRoom(String title, @Nullable final Uri headpicuri, Uri coveruri,
                                       @Nullable final String headpicUrl, final VipAPICallback callback) {
        CreateRoomParam params = new CreateRoomParam();
        params.userToken = Session.getUserEntity().userToken;
        params.userSecret = Session.getUserEntity().userSecret;
        params.groupId = CurLiveInfo.getGroupId();
        params.hostName = CurLiveInfo.getHostName();
        params.roomName = title;
        // A local avatar file takes precedence, so exactly one of hostPhoto and hostPhotoUrl is
        // set.
        if (headpicuri != null) {
            try {
                params.hostPhoto = new File(headpicuri.getPath());
            } catch (Exception e) {
                e.printStackTrace();
                // Ends the flow before any request is sent; the callback receives status 404 with
                // a localised message.
                callback.onFailed(new VipAPIStatus(404,
                        BaseApplication.getAppContext().getResources().getString(R.string.read_avatar_uri_fail)));
                return;
            }
        } else {
            params.hostPhotoUrl = headpicUrl;
        }
        try {
            // The cover is required: a null coveruri throws inside the try and is reported as a
            // 404 failure.
            params.hostBigPhoto = new File(coveruri.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailed(new VipAPIStatus(404,
                    BaseApplication.getAppContext().getResources().getString(R.string.read_cover_uri_fail)));
            return;
        }
        mRadioLiveManager.notifyServerCreateRoom(params, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                CreateLiveInfo info = (CreateLiveInfo) data;
                // Success needs both returned URLs. A response missing either is reported to the
                // caller as a network error, even though the server call itself succeeded.
                if (info != null && !TextUtils.isEmpty(info.hostPhotoUrl) && !TextUtils.isEmpty(info.hostBigPhotoUrl)) {
                    //设置主播ID
                    MySelfInfo.getInstance().setIdStatus(1);
                    MySelfInfo.getInstance().setJoinRoomWay(true);
                    MySelfInfo.getInstance().setAvatar(info.hostPhotoUrl);
                    //设置直播间信息 ---这些信息都是服务的返回给客户端的,极少数由客户端本地生成.
                    CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
                    CurLiveInfo.setHostAvatar(info.hostPhotoUrl);
                    CurLiveInfo.setHostName(MySelfInfo.getInstance().getNickName());
                    //由本地生成的直播间title
                    CurLiveInfo.setTitle(title);
                    CurLiveInfo.setCoverurl(info.hostBigPhotoUrl);
                    CurLiveInfo.setWeight(info.weight);
                    CurLiveInfo.setAdmireWeight(info.admireWeight);

                    // Shared state is filled in before the caller's callback runs, so the callback
                    // can already read CurLiveInfo.
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(new VipAPIStatus(404, "网络错误"));
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    /**
     * 更新直播间信息，上报直播地址
     */
    public void updateLiveUrl(String liveUrl, VipAPICallback callback) {
        UpdateLiveParam params = new UpdateLiveParam();
        params.userToken = Session.getUserEntity().userToken;
        params.userSecret = Session.getUserEntity().userSecret;
        params.groupId = CurLiveInfo.getGroupId();
        params.hostName = CurLiveInfo.getHostName();
        // Room name and photos come from CurLiveInfo as filled in by notifyServerCreateRoom.
        params.roomName = CurLiveInfo.getTitle();
        //优先使用方法传进来的liveUrl,否则用CurLiveInfo里面的 如果传进来是空的...
        params.bypassLiveUrl = TextUtils.isEmpty(liveUrl) ? CurLiveInfo.getLiveUrl() : liveUrl;
        params.hostPhotoUrl = CurLiveInfo.getHostAvatar();
        params.hostBigPhotoUrl = CurLiveInfo.getCoverUrl();
        mRadioLiveManager.updateLiveUrl(params, callback);
    }

    /**
     * 结束直播间并通知服务器端
     */
    public void notifyServerLiveStop(String groupId, VipAPICallback callback) {
        LeaveRoomParam params = new LeaveRoomParam();
        params.groupId = groupId;
        params.userSecret = Session.getUserEntity().userSecret;
        params.userToken = Session.getUserEntity().userToken;
        mRadioLiveManager.notifyServerLiveStop(params, callback);
    }

    /**
     * 发送心跳包
     */
    public void sendHeartBeat(String userid, int watchCount, int admireCount,
                              int timeSpan, VipAPICallback callback) {
        mRadioLiveManager.sendHeartBeat(userid, watchCount, admireCount, timeSpan, callback);
    }

    /**
     * 验证邀请码
     */
    public void validateCode(String code, VipAPICallback callback) {
        // The city is read from the location service at call time and sent alongside the code.
        String city = BDLbsService.getInstance().getCurCity();
        mRadioLiveManager.validateCode(code, city, callback);
    }

    /**
     * 获取直播间信息
     *
     * @param groupId   直播间ID
     * @param warehouse 当前仓库
     * @param callback  回调
     */
    public void getLiveInfo(String groupId, String warehouse, VipAPICallback callback) {
        LiveInfoParam params = new LiveInfoParam();
        params.userSecret = Session.getUserEntity().userSecret;
        params.userToken = Session.getUserEntity().userToken;
        params.groupId = groupId;
        params.warehouse = warehouse;
        mRadioLiveManager.getLiveInfo(params, callback);
    }

    /**
     * 上报直播间实时信息
     *
     * @param groupId
     * @param watchCount
     * @param hotCount
     * @param callback
     */
    public void reportLiveInfo(String groupId, int watchCount, int hotCount, VipAPICallback callback) {
        LiveReportParam params = new LiveReportParam();
        params.userSecret = Session.getUserEntity().userSecret;
        params.userToken = Session.getUserEntity().userToken;
        params.groupId = groupId;
        params.watchCount = watchCount;
        params.hotCount = hotCount;
        mRadioLiveManager.reportLiveInfo(params, callback);
    }
}
