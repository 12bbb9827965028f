/* Stand-in for the Tencent IM SDK (old v2 API, package com.tencent): an IM service that cannot be had here. */
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /**
     * Profiles exist only in this process and are created blank on the first lookup, so
     * getUsersProfile succeeds for any identifier; the real SDK fetches profiles from its server.
     */
    synchronized TIMUserProfile profileOf(String identifier) {
        TIMUserProfile profile = profiles.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile(identifier);
            profiles.put(identifier, profile);
        }
        return profile;
    }

    public void setNickName(String nickName, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        profileOf(user).nickName = nickName == null ? "" : nickName;
        callBack.onSuccess();
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        profileOf(user).faceUrl = faceUrl == null ? "" : faceUrl;
        callBack.onSuccess();
    }

    public void getUsersProfile(List<String> users, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMUserProfile> list = new ArrayList<>();
        for (String user : users) {
            list.add(profileOf(user));
        }
        callBack.onSuccess(list);
    }
}
