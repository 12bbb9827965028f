/* Stand-in for the Tencent IM SDK (old v2 API, package com.tencent): an IM service that cannot be had here. */
package com.tencent;

public interface TIMMessageListener {
    /** Returns true when the listener consumed the messages. */
    boolean onNewMessages(java.util.List<TIMMessage> msgs);
}
