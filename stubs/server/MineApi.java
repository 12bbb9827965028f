/*
 * Stand-in for the shop's server (see ShopServer): the feedback users send from the account tab,
 * kept per user.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MineApi {
    private static final Map<String, List<Map<String, String>>> FEEDBACK = new HashMap<>();

    static void register(ShopServer s) {
        final Store st = s.store;
        s.on("feedback/add/v1", req -> {
            Store.User u = st.user(req);
            if (req.get("content") == null) {
                throw new ApiError(400, "请填写反馈内容");
            }
            synchronized (FEEDBACK) {
                FEEDBACK.computeIfAbsent(u.userName, k -> new ArrayList<>()).add(new LinkedHashMap<>(req.params));
            }
            return "感谢您的反馈";
        });
    }

    /** The feedback a user has sent, oldest first, each with the parameters it came with. */
    public static List<Map<String, String>> feedback(String userName) {
        synchronized (FEEDBACK) {
            List<Map<String, String>> l = FEEDBACK.get(userName);
            return l == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(l);
        }
    }
}
