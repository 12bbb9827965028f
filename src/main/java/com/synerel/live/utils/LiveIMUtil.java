/*
 * Turns the IM messages of a live room into LiveView callbacks and room statistics, and sends
 * custom commands to the room group. parseIMMessage marks a batch read, walks it from last to
 * first, and routes each element. A group deletion raises a local host-leave broadcast, custom
 * elements carry JSON with userAction and actionParam for handleCustomMsg to dispatch, and text
 * from the current chat room becomes a chat line. CurLiveInfo holds the shared counters.
 * sendGroupMessage builds the same JSON shape, so the 257 updates LiveReportTask sends are read
 * back here.
 */
package com.synerel.live.utils;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.synerel.live.callback.SimpleTIMValueCallBack;
import com.synerel.live.event.EventLivePushProductShow;
import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.LiveUpdateMsg;
import com.synerel.live.model.entity.MySelfInfo;
import com.synerel.live.presenters.viewinterface.LiveView;
import com.synerel.sdk.base.LocalBroadcasts;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LiveIMUtil {

    /**
     * Decodes the element bytes as UTF-8 JSON and dispatches on userAction. A payload that is not
     * a JSON object is ignored, and a missing or non-integer field ends handling silently through
     * the JSONException catch.
     */
    private static void handleCustomMsg(LiveView liveView, TIMElem elem, String identifier, String nickName, String avartar) {
        try {
            // The cast needs a Custom element, which parseIMMessage guarantees.
            byte[] datas = ((TIMCustomElem) elem).getData();
            String customText = new String(datas, "UTF-8");

            JSONTokener jsonParser = new JSONTokener(customText);
            Object value = jsonParser.nextValue();
            if (!(value instanceof JSONObject)) {
                return;
            }
            JSONObject json = (JSONObject) value;
            int action = json.getInt("userAction");
            switch (action) {
                //成员进入
                case 1:
                    if (liveView != null) {
                        liveView.memberJoin(identifier, nickName, avartar);
                    }
                    //对房间热度统计
                    CurLiveInfo.increaseWatchCount();
                    break;
                case 2:
                    if (liveView != null) {
                        liveView.memberQuit(identifier, nickName, avartar);
                    }
                    break;
                //点赞 - 单发消息
                case 3:
                    //点赞 - 消息广播
                case 258:
                    if (liveView != null) {
                        int praiseNum = json.getInt("actionParam");
                        // Zero or negative counts become one like. For example, actionParam 0
                        // refreshes the view with 1 and adds 1 to the raw like count.
                        praiseNum = praiseNum > 0 ? praiseNum : 1;
                        //对房间热度统计
                        CurLiveInfo.increaseRawLikeCount(praiseNum);
                        liveView.refreshThumbUp(praiseNum);
                    }
                    break;
                case 4:
                    if (liveView != null) {
                        liveView.hostLeave(identifier, nickName);
                    }
                    break;
                case 5:
                    if (liveView != null) {
                        liveView.hostBack(identifier, nickName);
                    }
                    break;
                // actionParam here is a LiveUpdateMsg JSON string, the same payload LiveReportTask
                // broadcasts.
                case 257:
                    String liveInfoJson = json.getString("actionParam");
                    LiveUpdateMsg liveUpdateMsg = LiveCommonUtil.GSON.fromJson(liveInfoJson, LiveUpdateMsg.class);
                    if (liveUpdateMsg != null) {
                        // Members are overwritten by any positive watch count, while admires only
                        // grow: a hotCount of 40 against a local 50 is ignored.
                        if (liveUpdateMsg.watchCount > 0) {
                            CurLiveInfo.setMembers(liveUpdateMsg.watchCount);
                        }
                        if (liveUpdateMsg.hotCount > CurLiveInfo.getAdmires()) {
                            CurLiveInfo.setAdmires(liveUpdateMsg.hotCount);
                        }
                        // Only viewers take the difference as increaseLikeCount before syncing. A
                        // remote 120 against a local 100 gives the view 20 new likes, while the
                        // host keeps its own count.
                        if (liveUpdateMsg.rawLikeCount > 0 && liveUpdateMsg.rawLikeCount > CurLiveInfo.getRawLikeCount()
                                && !MySelfInfo.getInstance().isHost()) {
                            liveUpdateMsg.increaseLikeCount = liveUpdateMsg.rawLikeCount - CurLiveInfo.getRawLikeCount();
                            CurLiveInfo.setRawLikeCount(liveUpdateMsg.rawLikeCount);
                        }
                        if (liveView != null) {
                            liveView.liveInfoUpdate(liveUpdateMsg);
                        }
                    }
                    break;
                case 259:
                    if (liveView != null) {
                        // The product payload is posted to EventBus as a raw string, and only when
                        // a view is attached.
                        String productString = json.getString("actionParam");
                        EventBus.getDefault().post(new EventLivePushProductShow(productString));
                    }
                    break;
                default: {
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Malformed JSON falls into the next catch and is dropped without logging.
            e.printStackTrace();
        } catch (JSONException e) {
        }
    }

    /**
     * Needs a non-null list, and an empty list does nothing. Only the first message is passed to
     * setReadMessage.
     */
    public static void parseIMMessage(LiveView liveView, TIMConversation timConversation, List<TIMMessage> tlist) {

        if (tlist.size() > 0 && timConversation != null) {
            timConversation.setReadMessage(tlist.get(0));
        }

        // Walks from the last index down to 0, so tlist.get(0), the message marked read above, is
        // handled last.
        for (int i = tlist.size() - 1; i >= 0; i--) {

            TIMMessage currMsg = tlist.get(i);

            for (int j = 0; j < currMsg.getElementCount(); j++) {

                // Null elements are skipped.
                if (currMsg.getElement(j) == null) {
                    continue;
                }

                TIMElem elem = currMsg.getElement(j);
                TIMElemType type = elem.getType();
                String sendId = currMsg.getSender();
                // A group system element goes no further after this block, since it is neither
                // Custom nor Text.
                if (type == TIMElemType.GroupSystem) {

                    //主播关闭了群 如果收到主播不在了，自动退出
                    if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == ((TIMGroupSystemElem) elem).getSubtype()) {
                        Intent intent = new Intent("com.synerel.live.ACTION_HOST_LEAVE");
                        LocalBroadcasts.sendLocalBroadcast(intent);
                    }
                }

                // Custom elements are handled whatever conversation they came from. Only text is
                // filtered to the current chat room, whose id from CurLiveInfo is compared
                // whenever the message has a peer.
                if (type == TIMElemType.Custom) {
                    String userName = null;
                    String headicon = null;
                    String identifier = null;
                    // Without a sender profile, the sender id stands in for both identifier and
                    // name, and the avatar stays null.
                    if (currMsg.getSenderProfile() != null) {
                        identifier = currMsg.getSenderProfile().getIdentifier();
                        userName = currMsg.getSenderProfile().getNickName();
                        headicon = currMsg.getSenderProfile().getFaceUrl();
                    } else {
                        identifier = sendId;
                        userName = sendId;
                    }
                    handleCustomMsg(liveView, elem, identifier, userName, headicon);
                } else if ((currMsg.getConversation() != null && currMsg.getConversation().getPeer() != null && !CurLiveInfo.getChatRoomId().equals(currMsg.getConversation().getPeer()))) {
                    //收到其他房间的消息
                } else if (type == TIMElemType.Text) {
                    String userName;
                    // Own messages use the locally stored name and avatar instead of the sender
                    // profile.
                    if (currMsg.isSelf()) {
                        userName = MySelfInfo.getInstance().getNickName();
                        String headIcon = MySelfInfo.getInstance().getAvatar();
                        handleTextMessage(liveView, elem, userName, headIcon);
                    } else {
                        // An empty nickname or a missing profile falls back to the sender id.
                        if (currMsg.getSenderProfile() != null && !currMsg.getSenderProfile().getNickName().equals("")) {
                            userName = currMsg.getSenderProfile().getNickName();
                        } else {
                            userName = sendId;
                        }
                        String headIcon = currMsg.getSenderProfile() != null ? currMsg.getSenderProfile().getFaceUrl() : null;
                        handleTextMessage(liveView, elem, userName, headIcon);
                    }

                    // 主播需要统计消息数
                    if (MySelfInfo.getInstance().isHost()) {
                        // Each text element counts once, the host's own messages included.
                        CurLiveInfo.increaseMsgCount(1);
                    }
                }
            }
        }
    }

    /**
     * Casts to a text element, so callers must pass Text elements only. Nothing happens without a
     * view.
     */
    public static void handleTextMessage(LiveView liveView, TIMElem elem, String userName, String headurl) {
        if (liveView != null) {
            TIMTextElem text = (TIMTextElem) elem;
            liveView.refreshText(text.getText(), userName, headurl);
        }
    }

    /**
     * Wraps userAction and actionParam in a JSON object and sends it as a custom element to the
     * group named by the current room number. A null callback is replaced by a
     * SimpleTIMValueCallBack.
     */
    public static void sendGroupMessage(int userAction, String actionParam, @Nullable TIMValueCallBack<TIMMessage> callBack) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("userAction", userAction);
            cmd.put("actionParam", actionParam);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String cmds = cmd.toString();
        TIMMessage Gmsg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // getBytes() uses the platform default charset, which is UTF-8 on Android, matching the
        // UTF-8 decoding in handleCustomMsg.
        elem.setData(cmds.getBytes());
        elem.setDesc("");
        Gmsg.addElement(elem);
        TIMConversation conversation = TIMManager.getInstance()
                .getConversation(TIMConversationType.Group, CurLiveInfo.getRoomNum() + "");
        // When no conversation is returned, the message is dropped without notice.
        if (conversation != null) {
            conversation.sendMessage(Gmsg, callBack != null ? callBack : new SimpleTIMValueCallBack<TIMMessage>());
        }
    }
}
