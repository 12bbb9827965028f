/*
 * Stand-in for the shop's statistics logger (see ShopServer): page views, events, start-up and
 * error records arrive as GET parameters of log.do and are kept in the order they came.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatsApi {

    private static final List<Map<String, String>> RECORDS = new ArrayList<>();

    static void register(ShopServer s) {
        s.on("log.do", req -> {
            synchronized (RECORDS) {
                RECORDS.add(new LinkedHashMap<>(req.params));
            }
            return new ShopServer.Raw("application/json;charset=utf-8", "{\"result\":\"1\"}");
        });
    }

    /** The records received so far. */
    public static List<Map<String, String>> records() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }
}
