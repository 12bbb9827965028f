package com.synerel.sdk.smartroute.internal;

import com.synerel.sdk.smartroute.ITracking;

import java.util.HashMap;
import java.util.Map;

/**
 * What the native resolver reports its tracking records to: each record (an event type and its
 * key/value pairs) goes on to the app's ITracking, when one is given.
 */
public class TrackingWrapper {

    private final ITracking mTracking;

    public TrackingWrapper(ITracking tracking) {
        mTracking = tracking;
    }

    public void handleTrack(int type, Map<String, String> values) {
        if (mTracking != null) {
            mTracking.handleTrack(type, values);
        }
    }

    /** Native side form: parallel key and value arrays. */
    public void handleTrack(int type, String[] keys, String[] values) {
        Map<String, String> map = new HashMap<String, String>();
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length && i < values.length; i++) {
                map.put(keys[i], values[i]);
            }
        }
        handleTrack(type, map);
    }
}
