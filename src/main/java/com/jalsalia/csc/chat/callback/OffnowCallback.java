/*
 * Sets the global ChatClient.isOffNow flag when an incoming JSON object has type "OFFNOW". Null or
 * blank text, and text that does not begin with "{", is skipped without parsing.
 */
package com.jalsalia.csc.chat.callback;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.util.JsonUtil;
import com.jalsalia.csc.chat.vo.MessageVo;

public class OffnowCallback {
    
    public static void doOffNow(String json) throws Exception {
        if (json == null || json.trim().isEmpty())
            return;
        if (!json.startsWith("{"))
            return;
        {
            MessageVo offnow = JsonUtil.formatJSON(json, MessageVo.class);
            if (offnow.getType().equals("OFFNOW")) {
                ChatClient.isOffNow = true;
            }
        }
    }
}
