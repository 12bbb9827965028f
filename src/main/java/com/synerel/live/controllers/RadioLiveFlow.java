/*
 * Drives screen navigation for live streaming. After IM login succeeds, LoginCallback sends users
 * without a group id down the pre-create path and everyone else into a room as audience. The
 * pre-create path shows the permission screen only the first time, tracked by a flag in the
 * "pelneria_live" preferences, and the invite-code screen afterwards. Entering a room sets the
 * user's role in MySelfInfo. It then starts the activity class registered through setLiveActivity,
 * passing group_id and id_status extras.
 */
package com.synerel.live.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.TIMCallBack;
import com.synerel.live.model.entity.MySelfInfo;
import com.synerel.live.model.entity.PreCreateLiveInfo;
import com.synerel.live.presenters.LoginLivePresenter;
import com.synerel.live.views.CreateLiveActivity;
import com.synerel.live.views.InviteCodeActivity;
import com.synerel.live.views.PermissionActivity;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * 界面跳转逻辑
 */
public class RadioLiveFlow {

    private final String FIRST_CREATE_LIVE = "FIRST_CREATE_LIVE";

    /**
     * Static, so a class registered through any instance is used by all of them. It must be set
     * before enterLive, enterHostLive or goBackLive, whose Intents are built from it.
     */
    private static Class mLiveActivity;

    public <T extends BaseActivity> void setLiveActivity(Class<T> cls) {
        mLiveActivity = cls;
    }

    /**
     * 外部调用的是根据用户点击直播入口，检测邀请码类型
     *
     * @param context
     */
    public void enterPreCreateLive(Context context) {
        // 才第一次创建直播，需要弹出授权，才能继续操作；否则直接预处理。
        if (isFirstCreateLive()) {
            // The flag is cleared right after the permission screen is started. Every later call
            // therefore goes straight to the invite screen, whatever the user does on the
            // permission screen.
            enterPermission(context);
            setHasCreateLive();
        } else {
            enterInvite(context);
        }
    }

    /**
     * 进入权限申请界面
     */
    public void enterPermission(Context context) {
        if (context != null) {
            PermissionActivity.startMe(context);
        }
    }

    /**
     * 进入预处理界面，进行直播间创建前的邀请码验证等操作
     */
    public void enterInvite(Context context) {
        if (context != null) {
            InviteCodeActivity.startMe(context);
        }
    }

    /**
     * 进入创建直播间界面
     *
     * @param liveInfo  直播间信息
     */
    public void enterCreateLive(Context context, PreCreateLiveInfo liveInfo) {
        // liveInfo is not forwarded; the Intent carries no extras.
        if (context != null) {
            context.startActivity(new Intent(context, CreateLiveActivity.class));
        }
    }

    /**
     * 用于区分是否第一次创建直播，用于控制是否弹出授权界面
     */
    private boolean isFirstCreateLive() {
        // Defaults to true, so a fresh install or cleared app data counts as the first time.
        return BaseApplication.getAppContext()
                .getSharedPreferences(SHARE_PRE_FILE, Context.MODE_PRIVATE)
                .getBoolean(FIRST_CREATE_LIVE, true);
    }

    private void setHasCreateLive() {
        SharedPreferences sharedPreferences = BaseApplication.getAppContext()
                .getSharedPreferences(SHARE_PRE_FILE, Context.MODE_PRIVATE);
        // apply writes to disk asynchronously, but the in-memory value changes at once, so an
        // immediate re-check already sees false.
        sharedPreferences.edit().putBoolean(FIRST_CREATE_LIVE, false).apply();
    }

    /**
     * 以观众身份进入直播间.
     *
     * @param context context
     * @param groupId 组ID
     */
    public void enterLive(Context context, String groupId) {
        if (context == null) {
            // A null context falls back to the application context. For such non-activity contexts
            // the new-task flag is added below, which Android requires to start an activity from
            // them.
            context = BaseApplication.getAppContext();
        }
        //获取当前直播角色,默认为成员
        MySelfInfo.getInstance().setIdStatus(0);
        MySelfInfo.getInstance().setJoinRoomWay(false);

        Intent intent = new Intent(context, mLiveActivity );
        intent.putExtra("group_id", groupId);
        intent.putExtra("id_status", 0);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Unlike enterLive, there is no null-context fallback and no new-task flag here.
     */
    public void enterHostLive(Context context, String groupId) {
        MySelfInfo.getInstance().setIdStatus(1);
        MySelfInfo.getInstance().setJoinRoomWay(true);

        Intent intent = new Intent(context, mLiveActivity);
        intent.putExtra("group_id", groupId);
        intent.putExtra("id_status", 1);
        context.startActivity(intent);
    }

    /**
     * Re-enters as audience (id_status 0) without touching MySelfInfo, so any role set earlier is
     * kept.
     */
    public void goBackLive(Context context, String groupId) {
        Intent intent = new Intent(context, mLiveActivity);
        intent.putExtra("group_id", groupId);
        intent.putExtra("id_status", 0);
        context.startActivity(intent);
    }

    /**
     * 执行im登录操作
     *
     * @param context    context
     * @param userEntity 用户实体
     * @param groupId    直播间ID，为空时进入创建直播流程
     */
    public void loginLive(Context context, UserEntity userEntity, String groupId) {
        // A fresh presenter is created per login; the callback destroys it on either outcome.
        final LoginLivePresenter loginLivePresenter = new LoginLivePresenter(context);
        LoginCallback loginCallback = new RadioLiveFlow.LoginCallback(loginLivePresenter, context, groupId);
        loginLivePresenter.imLogin(userEntity.identifier, userEntity.userSig, loginCallback);
    }

    /**
     * Static nested, so it keeps no reference to the flow. It releases its presenter and context
     * after the first result.
     */
    private static class LoginCallback implements TIMCallBack {
        private LoginLivePresenter loginLivePresenter;
        private String groupId;
        private Context innerContext;

        LoginCallback(LoginLivePresenter loginLivePresenter, Context context,
                      String groupId) {
            this.loginLivePresenter = loginLivePresenter;
            this.innerContext = context;
            this.groupId = groupId;
        }

        @Override
        public void onError(int code, String desc) {
            // On failure the user only sees a toast; no screen is opened.
            ToastUtils.showToast("初始化失败！");
            if (loginLivePresenter != null) {
                loginLivePresenter.onDestroy();
                loginLivePresenter = null;
            }
            innerContext = null;
        }

        @Override
        public void onSuccess() {
            // The context may already have been cleared; the application context then stands in,
            // and enterLive adds the new-task flag for it.
            if (innerContext == null) {
                innerContext = BaseApplication.getAppContext();
            }
            //当直播的IM登录成功时，才开启直播间
            if (StringUtils.isEmpty(groupId)) {
                RadioLiveCreator.getRadioLiveFlow().enterPreCreateLive(innerContext);
            } else {
                RadioLiveCreator.getRadioLiveFlow().enterLive(innerContext, groupId);
            }
            if (loginLivePresenter != null) {
                loginLivePresenter.onDestroy();
                loginLivePresenter = null;
            }
            innerContext = null;
        }
    }


    /**
     * Preferences file used only for the first-create flag.
     */
    private static final String SHARE_PRE_FILE = "pelneria_live";

}
