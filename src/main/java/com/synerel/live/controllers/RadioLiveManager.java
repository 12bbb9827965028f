/*
 * Sends each live-room request to the server through AQueryCallbackUtil: room creation, room exit,
 * heartbeat, invite-code check, room info, stream URL update and report. Each method pairs one
 * endpoint constant with a request body and a result class, then passes the caller's
 * VipAPICallback on unchanged, so any result reaches the caller only through that callback. The
 * class keeps no state of its own, and every endpoint except the heartbeat is built on
 * APIConfig.URL_PREFIX.
 */
package com.synerel.live.controllers;

import com.synerel.live.model.request.CreateRoomParam;
import com.synerel.live.model.request.HeartBeatParam;
import com.synerel.live.model.request.InviteCodeParam;
import com.synerel.live.model.request.LeaveRoomParam;
import com.synerel.live.model.request.LiveInfoParam;
import com.synerel.live.model.request.LiveReportParam;
import com.synerel.live.model.request.UpdateLiveParam;
import com.synerel.live.model.result.CreateLiveResult;
import com.synerel.live.model.result.InviteCodeResult;
import com.synerel.live.model.result.LiveInfoResult;
import com.synerel.live.model.result.LiveReportResult;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.session.Session;

class RadioLiveManager {

    /**
     * The heartbeat endpoint is the only one not built from APIConfig.URL_PREFIX, so changing that
     * prefix does not move it.
     */
    private static final String SEND_HEARTBEAT = "http://203.0.113.10/sxb/index.php?svc=live&cmd=host_heartbeat";
    private static final String NEW_ROOM_INFO = APIConfig.URL_PREFIX + "live/init_room/v1";
    private static final String STOP_ROOM = APIConfig.URL_PREFIX + "live/exit_room/v1";
    private static final String VALIDATE_CODE = APIConfig.URL_PREFIX + "live/bind_code/v1";
    private static final String GET_LIVE_INFO = APIConfig.URL_PREFIX + "live/room_info/v1";
    private static final String INIT_LIVE_URL = APIConfig.URL_PREFIX + "live/init_live_url/v1";
    private static final String REPORT_LIVE_INFO = APIConfig.URL_PREFIX + "live/report/v1";


    /**
     * 主播创建直播间后通知服务器
     */
    void notifyServerCreateRoom(CreateRoomParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(NEW_ROOM_INFO, param, CreateLiveResult.class, callback);
    }

    void notifyServerLiveStop(LeaveRoomParam param, VipAPICallback callback) {
        // The exit reply is mapped only onto BaseResult, with no live-specific result model.
        AQueryCallbackUtil.commonPost(STOP_ROOM, param, BaseResult.class, callback);
    }

    /**
     * Copies the four counters into a new HeartBeatParam without checking them, so zero or
     * negative values are sent as given.
     */
    void sendHeartBeat(String userid, int watchCount, int admireCount, int timeSpan, VipAPICallback callback) {
        HeartBeatParam param = new HeartBeatParam();
        param.uid = userid;
        param.watchCount = watchCount;
        param.admireCount = admireCount;
        param.timeSpan = timeSpan;
        // Asks for String.class as the result type instead of a result model, unlike the other
        // calls.
        AQueryCallbackUtil.commonPost(SEND_HEARTBEAT, param, String.class, callback);
    }

    /**
     * 邀请码检测
     */
    void validateCode(String code, String city, VipAPICallback callback) {
        InviteCodeParam param = new InviteCodeParam();
        // The current Session user entity must exist here, because its userSecret and userToken
        // are read directly on every call.
        param.userSecret = Session.getUserEntity().userSecret;
        param.userToken = Session.getUserEntity().userToken;
        param.code = code;
        param.city = city;
        AQueryCallbackUtil.post(VALIDATE_CODE, param, InviteCodeResult.class, callback);
    }

    void getLiveInfo(LiveInfoParam param, VipAPICallback callback) {
        // Only this call uses get; the others use post or commonPost.
        AQueryCallbackUtil.get(GET_LIVE_INFO, param, LiveInfoResult.class, callback);
    }

    void updateLiveUrl(UpdateLiveParam param, VipAPICallback callback) {
        // The reply is mapped onto the same LiveInfoResult model that getLiveInfo uses.
        AQueryCallbackUtil.post(INIT_LIVE_URL, param, LiveInfoResult.class, callback);
    }

    void reportLiveInfo(LiveReportParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(REPORT_LIVE_INFO, param, LiveReportResult.class, callback);
    }
}
