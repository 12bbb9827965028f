/*
 * Connects a LiveView to one live room's chat group and video views. initTIMListener binds a group
 * conversation and passes every incoming batch of messages to LiveIMUtil.parseIMMessage.
 * sendGroupText posts through that conversation, while likes, quit notices and pushed products go
 * to LiveIMUtil as coded group actions. The host-only methods start data reporting and show the
 * local camera. The conversation and listener are shared fields, so sendGroupText does nothing
 * until initTIMListener has run. perpareQuitRoom and onDestroy both detach the listener; after
 * onDestroy, sendGroupText returns early and view updates are skipped.
 */
package com.synerel.live.presenters;

import android.content.Context;
import android.widget.Toast;

import com.synerel.live.model.entity.MySelfInfo;
import com.synerel.live.presenters.viewinterface.LiveView;
import com.synerel.live.utils.LiveIMUtil;
import com.synerel.live.utils.LiveReportTask;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间内的互动: 群消息收发(文字、点赞、进出、推送商品)、主播的数据上报和摄像头画面
 */
public class LivePresenter extends Presenter {
    /** 群消息动作: 成员退出 */
    private static final int ACTION_MEMBER_QUIT = 2;
    /** 群消息动作: 点赞 */
    private static final int ACTION_PRAISE = 3;
    /** 群消息动作: 推送商品 */
    private static final int ACTION_PUSH_PRODUCT = 259;

    private Context mContext;
    private LiveView mLiveView;
    private TIMConversation mGroupConversation;
    private TIMMessageListener mMessageListener;

    public LivePresenter(Context context, LiveView liveView) {
        mContext = context;
        mLiveView = liveView;
    }

    /**
     * 开始接收直播间聊天群的消息
     */
    public void initTIMListener(String chatRoomId) {
        // Detaching any earlier listener first keeps a second call from leaving two listeners
        // registered, each parsing the same batch.
        clearTIMListener();
        mGroupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        mMessageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                LiveIMUtil.parseIMMessage(mLiveView, mGroupConversation, list);
                return false;
            }
        };
        TIMManager.getInstance().addMessageListener(mMessageListener);
    }

    public void clearTIMListener() {
        if (mMessageListener != null) {
            TIMManager.getInstance().removeMessageListener(mMessageListener);
            mMessageListener = null;
        }
    }

    public void sendGroupText(TIMMessage msg) {
        // Before initTIMListener or after onDestroy there is no conversation, so the text is
        // dropped with no error toast.
        if (mGroupConversation == null) {
            return;
        }
        mGroupConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // onDestroy nulls the context, so a failure reported after the presenter is
                // destroyed shows nothing.
                if (mContext != null) {
                    Toast.makeText(mContext, "消息发送失败: " + desc, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // 自己的消息同样经消息监听显示
            }
        });
    }

    public void sendGroupMessage(int action, String param) {
        // Goes through LiveIMUtil rather than mGroupConversation and passes no callback, so a
        // failed send is not reported here.
        LiveIMUtil.sendGroupMessage(action, param, null);
    }

    public void sendLike(int count) {
        // The count travels as its decimal string, e.g. 5 is sent as "5" with action 3.
        sendGroupMessage(ACTION_PRAISE, String.valueOf(count));
    }

    public void sendPushProduct(String product) {
        sendGroupMessage(ACTION_PUSH_PRODUCT, product);
    }

    /**
     * 主播开始推流后定时上报直播数据
     */
    public void startPushStream() {
        // Audience members never start the report task; only the host does.
        if (MySelfInfo.getInstance().isHost()) {
            LiveReportTask.getInstance().start();
        }
    }

    public void removeReportListener() {
        LiveReportTask.getInstance().onDestroy();
    }

    /**
     * 准备退出直播间
     *
     * @param needNotify true 时先在群里告知其他成员自己已退出
     */
    public void perpareQuitRoom(boolean needNotify) {
        // The quit notice is sent first, and readyToQuit comes last, so the view is told to quit
        // only after the listener and reporting are stopped.
        if (needNotify) {
            sendGroupMessage(ACTION_MEMBER_QUIT, "");
        }
        clearTIMListener();
        removeReportListener();
        if (mLiveView != null) {
            mLiveView.readyToQuit();
        }
    }

    /**
     * 主播打开摄像头和麦克风后显示自己的画面
     */
    public void openCameraAndMic() {
        if (mLiveView != null && MySelfInfo.getInstance().isHost()) {
            mLiveView.showVideoView(true, MySelfInfo.getInstance().getId());
        }
    }

    public void requestViewList(ArrayList<String> ids) {
        // Camera and screen-share lists are handled alike: each id gets a remote (not local) video
        // view.
        showRemoteViews(ids);
    }

    public void requestScreenViewList(ArrayList<String> ids) {
        showRemoteViews(ids);
    }

    private void showRemoteViews(ArrayList<String> ids) {
        // A null list or a destroyed view is ignored; an empty list shows nothing.
        if (mLiveView == null || ids == null) {
            return;
        }
        for (String id : ids) {
            mLiveView.showVideoView(false, id);
        }
    }

    public void setCameraPreviewChangeCallback() {
    }

    public void switchCamera() {
    }

    public void pause() {
    }

    public void resume() {
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the fields are nulled so TIMManager keeps no reference
        // back into this presenter.
        clearTIMListener();
        mGroupConversation = null;
        mLiveView = null;
        mContext = null;
    }
}
