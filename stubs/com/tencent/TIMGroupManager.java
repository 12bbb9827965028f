/* Stand-in for the Tencent IM SDK (old v2 API, package com.tencent): an IM service that cannot be had here. */
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Map<String, Map<String, Long>> members = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in user joins the group (a live room chat group). */
    public synchronized void applyJoinGroup(String group, String reason, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        // Membership exists only in this in-memory map, so no other device or process sees it,
        // unlike the real SDK, whose groups live on its server; a repeat join keeps the first join
        // time.
        Map<String, Long> groupMembers = members.get(group);
        if (groupMembers == null) {
            groupMembers = new LinkedHashMap<>();
            members.put(group, groupMembers);
        }
        if (!groupMembers.containsKey(user)) {
            groupMembers.put(user, System.currentTimeMillis() / 1000);
        }
        callBack.onSuccess();
    }

    public synchronized void quitGroup(String group, TIMCallBack callBack) {
        Map<String, Long> groupMembers = members.get(group);
        if (groupMembers != null) {
            groupMembers.remove(TIMManager.getInstance().getLoginUser());
        }
        callBack.onSuccess();
    }

    public synchronized void getGroupMembers(String group, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        Map<String, Long> groupMembers = members.get(group);
        if (groupMembers == null) {
            callBack.onError(10010, "group not found");
            return;
        }
        List<TIMGroupMemberInfo> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : groupMembers.entrySet()) {
            list.add(new TIMGroupMemberInfo(e.getKey(), e.getValue()));
        }
        callBack.onSuccess(list);
    }
}
