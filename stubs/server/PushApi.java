/*
 * Stand-in for the shop's push server, its HTTP side (PushConfig.NOTIFICATION_BASE + "/apns/..."):
 * devices report themselves (token, mid, warehouse, channel, user), and a tapped message is reported
 * as opened. The messages themselves go through the MQTT broker (stubs/push/PushServer).
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushApi {
    /** Registered devices by device token, with what each last reported. */
    public static final Map<String, Map<String, String>> DEVICES = new LinkedHashMap<>();
    /** Opened messages: push_id and the device that opened it, in order. */
    public static final List<Map<String, String>> OPENS = new ArrayList<>();

    static void register(ShopServer s) {
        s.on("apns/device_reg", req -> {
            String token = req.need("device_token");
            DEVICES.put(token, new LinkedHashMap<>(req.params));
            Map<String, String> d = new LinkedHashMap<>();
            d.put("device_token", token);
            return d;
        });
        s.on("apns/message_open", req -> {
            Map<String, String> open = new LinkedHashMap<>();
            open.put("push_id", req.need("push_id"));
            open.put("device_token", req.get("device_token", ""));
            OPENS.add(open);
            return null;
        });
    }
}
