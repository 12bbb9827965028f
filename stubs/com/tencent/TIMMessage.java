/* Stand-in for the Tencent IM SDK (old v2 API, package com.tencent): an IM service that cannot be had here. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    String sender;
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public String getSender() {
        return sender;
    }

    /** The sender profile kept by the friendship manager, or null for an unknown sender. */
    public TIMUserProfile getSenderProfile() {
        return sender == null ? null : TIMFriendshipManager.getInstance().profileOf(sender);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(TIMManager.getInstance().getLoginUser());
    }
}
