/*
 * Takes the current user into or out of a live room. Entering makes sure an audio/video context
 * exists and then applies to join the room's chat group, while leaving quits that group. Both
 * report through EnterQuiteRoomView. The role is read from MySelfInfo and the room ids from
 * CurLiveInfo at call time, and onDestroy detaches the view so that callbacks arriving later are
 * dropped.
 */
package com.synerel.live.presenters;

import android.content.Context;
import android.view.View;

import com.synerel.live.avcontrollers.QavsdkControl;
import com.synerel.live.controllers.RadioLiveCreator;
import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.MySelfInfo;
import com.synerel.live.presenters.viewinterface.EnterQuiteRoomView;
import com.synerel.sdk.api.VipAPICallback;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;

/**
 * 进出直播间: 启动音视频上下文、加入/退出直播间的聊天群，结果交给 EnterQuiteRoomView
 */
public class EnterLivePresenter extends Presenter {
    private Context mContext;
    private EnterQuiteRoomView mView;

    public EnterLivePresenter(Context context, EnterQuiteRoomView view) {
        mContext = context;
        mView = view;
    }

    /**
     * 进入直播间
     */
    public void startEnterRoom() {
        // Read before the asynchronous join, so both callbacks report the role the user had when
        // entering began.
        final int idStatus = MySelfInfo.getInstance().getIdStatus();
        // A context is started only when none exists. If starting fails, createRoomError is the
        // only report and no join is tried.
        if (!QavsdkControl.getInstance().hasAVContext() && QavsdkControl.getInstance().startContext() != 0) {
            if (mView != null) {
                mView.createRoomError();
            }
            return;
        }
        TIMGroupManager.getInstance().applyJoinGroup(CurLiveInfo.getChatRoomId(), "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (mView != null) {
                    // On failure the view gets joinRoomError and then enterRoomComplete with
                    // false, in that order.
                    mView.joinRoomError();
                    mView.enterRoomComplete(idStatus, false);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.enterRoomComplete(idStatus, true);
                }
            }
        });
    }

    public void initAvUILayer(View avView) {
        QavsdkControl.getInstance().initAvUILayer(mContext, avView);
    }

    /**
     * 退出直播间；主播同时通知服务器直播结束
     */
    public void quiteLive() {
        final int idStatus = MySelfInfo.getInstance().getIdStatus();
        if (MySelfInfo.getInstance().isHost()) {
            // The stop notice uses the group id, while the quit below uses the chat room id; the
            // quit does not wait for this notice's result.
            RadioLiveCreator.getRadioLiveController().notifyServerLiveStop(CurLiveInfo.getGroupId(), new VipAPICallback());
        }
        TIMGroupManager.getInstance().quitGroup(CurLiveInfo.getChatRoomId(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (mView != null) {
                    mView.quiteRoomComplete(idStatus, false, null);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.quiteRoomComplete(idStatus, true, null);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mContext = null;
        mView = null;
    }
}
