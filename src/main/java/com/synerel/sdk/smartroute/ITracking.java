package com.synerel.sdk.smartroute;

import java.util.Map;

/**
 * Receives smart-routing tracking records (an event type and its values).
 */
public interface ITracking {
    void handleTrack(int type, Map<String, String> values);
}
