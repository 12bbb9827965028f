/*
 * Records user actions as timed or instant events. A timed event is a CpEvent instance stepped
 * through the static start, property, status, describe and end calls. end turns it into an
 * EventParam, adds shared user and app fields from CpConfig, and passes it to Statistics for
 * recording. trig records an instant event in a single call. hold and retrieve keep events in a
 * static map keyed by an arbitrary tag, so an event started in one place can be found and ended
 * elsewhere.
 */
package com.synerel.sdk.statistics;

import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.param.EventParam;
import com.synerel.sdk.statistics.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件
 */
public class CpEvent {

    private String active;
    private String property;
    /**
     * Defaults to success. start resets it, so a status must be set after start to take effect.
     */
    private boolean status = true;
    private String status_description;
    /**
     * A non-null value marks the event as started; the one-argument end ignores events that lack
     * it.
     */
    private String start_time;
    private String end_time;
    /**
     * The key under which this event sits in cp_holder, or null when it is not held; release uses
     * it to remove the entry.
     */
    private Object tag;
    /**
     * Static and shared by all callers; each tag maps to exactly one event.
     */
    private static Map<Object, CpEvent> cp_holder = new HashMap<Object, CpEvent>();

    public CpEvent(String event_name) {
        this.active = event_name;
    }

    /**
     * Timestamps are epoch milliseconds plus CpConfig.time_deviation, e.g. a clock of 1000 with a
     * deviation of 50 gives "1050".
     */
    public static void start(CpEvent event) {
        if (event != null) {
            event.start_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
            // 默认正常
            event.status = true;
            event.status_description = null;
        }
    }

    /**
     * String.valueOf turns a null property into the text "null", which formalValue then keeps.
     */
    public static void property(CpEvent event, Object property) {
        if (event != null) {
            event.property = String.valueOf(property);
        }
    }

    public static void status(CpEvent event, boolean status) {
        if (event != null) {
            event.status = status;
        }

    }

    public static void describe(CpEvent event, Object description) {
        if (event != null) {
            event.status_description = String.valueOf(description);
        }
    }

    /**
     * Only a successful build is recorded. release clears start_time only for a held event, so an
     * event that was never held keeps its start time, and a second end records it again.
     */
    public static void end(CpEvent event) {
        if (event != null && event.start_time != null) {
            event.end_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
            EventParam startBuild = event.build();
            if (startBuild != null) {
                event.release();
                summit(startBuild);
            }
        }
    }

    /**
     * Unlike the one-argument end, this needs no prior start. If end_time does not parse as a
     * long, the error is printed and end_time keeps its earlier value; when that value is null,
     * summit stamps the current time. For example, "5000" with a deviation of 20 gives "5020".
     */
    public static void end(CpEvent event, String startTime, String end_time) {
        if (event != null) {
            event.start_time = startTime;//将原开始时间同时传入结束事件时使用的startTime字段里
            try {
                long adjustedEndTime = Long.parseLong(end_time) + CpConfig.time_deviation;
                event.end_time = Long.toString(adjustedEndTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            EventParam eventBuild = event.build();
            if (eventBuild != null) {
                event.release();
                summit(eventBuild);
            }
        }
    }

    public static void end(CpEvent event, boolean status) {
        CpEvent.status(event, status);
        CpEvent.end(event);
    }


    public static void trig(String active, Object property) {
        trig(active, property, null, true);
    }

    /**
     * Records the pair as a one-field JSON object, e.g. key "a" and value "b" give the property
     * {"a":"b"}. If JSONObject rejects the key, nothing is recorded.
     */
    public static void trigWithJsonKeyValuePair(String active, String key, String value) {
        try {
            JSONObject rootJson = new JSONObject();
            rootJson.put(key, value);
            trig(active, rootJson.toString());
        } catch (JSONException e) {
            //Do nothing
        }
    }

    public static void trig(String active) {
        trig(active, null, null, true);
    }

    public static void trig(String active, Object property, boolean status) {
        trig(active, property, null, status);
    }

    /**
     * A null active records nothing. The start time is stamped here and the end time later by
     * summit, so both lie close to the call time. Status is sent as "1" or "0".
     */
    public static void trig(String active, Object property, Object descr, boolean status) {
        if (active != null) {
            EventParam param = new EventParam();
            String time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
            param.activity = active;
            // Property and descr are converted to text; null stays null.
            param.activity_propety = formalValue(property == null ? null : String.valueOf(property));
            param.activity_starttime = time;
            param.status = status ? "1" : "0";
            param.status_descrit = formalValue(descr == null ? null : String.valueOf(descr));
            commonConfig(param);
            summit(param);
        }
    }

    /**
     * Holding an event under a tag that is already in use replaces the old event and clears its
     * tag, so ending the old event cannot remove the new entry.
     */
    public static void hold(CpEvent event, Object tag) {
        if (tag != null && event != null) {
            CpEvent pre_event = cp_holder.put(tag, event);
            if (pre_event != null) {
                pre_event.tag = null;
            }
            event.tag = tag;
        }
    }

    @SuppressWarnings("boxing")
    public static CpEvent retrieve(Object... tag) {
        CpEvent pre_event = null;
        if (tag != null && tag.length > 0) {
            CpEvent event;
            for (int i = 0; i < tag.length; i++) {
                if (tag[i] != null) {
                    event = cp_holder.remove(tag[i]);
                    if (event != null) {
                        event.tag = null;
                        if (pre_event == null) {
                            pre_event = event;
                        }
                    }
                }
            }
        }

        return pre_event;
    }

    /**
     * Returns null when the event name is null, which makes both end variants skip recording.
     */
    private EventParam build() {
        EventParam param = null;
        if (active != null) {
            param = new EventParam();
            param.activity = active;
            param.activity_starttime = this.start_time;
            param.activity_propety = formalValue(this.property);
            param.status = this.status ? "1" : "0";
            param.status_descrit = formalValue(this.status_description);
            param.activity_endtime = this.end_time;
            commonConfig(param);
        }
        return param;
    }

    private static void summit(EventParam param) {
        // The end time is set to the current time when the record is made, unless one is already
        // set.
        if (param.activity_endtime == null) {
            String etime = String.valueOf(System.currentTimeMillis() + CpConfig.time_deviation);
            param.activity_endtime = etime;
        }
        Statistics.getInstance().Record(param);
    }

    /**
     * Copies the shared user and app context. Blank strings from CpConfig become null, while
     * app_name and warehouse are copied as they are.
     */
    private static void commonConfig(EventParam param) {
        param.page_id = CpPage.last_page_id;
        param.channel = formalValue(CpConfig.channel);
        param.userid = formalValue(CpConfig.userid);
        param.vipruid = formalValue(CpConfig.vipruid);
        param.user_class = formalValue(CpConfig.user_class);
        param.user_group = formalValue(CpConfig.user_group);
        param.app_name = CpConfig.app_name;
        param.app_version = Utils.getVersion();
        param.warehouse = CpConfig.warehouse;
        param.location = formalValue(CpConfig.location);
    }

    private static String formalValue(String value) {
        return value == null || value.length() <= 0 ? null : value;
    }

    /**
     * Does nothing for an event that is not held, so such an event keeps its start_time.
     */
    private void release() {
        if (tag != null) {
            cp_holder.remove(tag);
            start_time = null;
            tag = null;
        }
    }

}
