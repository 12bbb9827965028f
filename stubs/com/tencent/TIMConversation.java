/* Stand-in for the Tencent IM SDK (old v2 API, package com.tencent): an IM service that cannot be had here. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private TIMMessage lastRead;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void setReadMessage(TIMMessage msg) {
        lastRead = msg;
    }

    /** Keeps the message in this conversation and hands it to every message listener. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        msg.sender = manager.getLoginUser();
        msg.conversation = this;
        messages.add(msg);
        callBack.onSuccess(msg);
        manager.deliver(msg);
    }
}
