package com.synerel.sdk.statistics;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Click on a push notification: the push's own report URL is recorded and Statistics calls it
 * as it is (the push_url record).
 */
public class CpPush {

    public static void trig(String push_url) {
        if (TextUtils.isEmpty(push_url)) {
            return;
        }
        Map<String, String> record = new HashMap<String, String>();
        record.put("push_url", push_url);
        Statistics.getInstance().Record(record);
    }
}
