/* Stand-in for the Tencent IM SDK (old v2 API, package com.tencent): an IM service that cannot be had here. */
package com.tencent;

public class TIMGroupMemberInfo {
    private final String user;
    private final long joinTime;

    public TIMGroupMemberInfo(String user, long joinTime) {
        this.user = user;
        this.joinTime = joinTime;
    }

    public String getUser() {
        return user;
    }

    public long getJoinTime() {
        return joinTime;
    }
}
