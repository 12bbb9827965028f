/*
 * Holds one push message as Gson fills it: private fields are matched by name to JSON keys and
 * read through getters only, with no setters. Being Serializable, with both nested classes
 * Serializable too, lets the whole object travel in an Intent or Bundle.
 */
package com.jalsalia.sdk.push;

import java.io.Serializable;

/**
 * 推送消息，由MQTT收到的JSON解析而来，键名即字段名
 */
public class HttpPushMessage implements Serializable {

    private String push_id;
    /** 有值时消息带跳转：type为页面类型，value为参数 */
    private String custom_property;
    private int type;
    private String value;
    private int msg_type;
    /**
     * Its key is specialData in camel case, unlike the snake_case keys around it. When absent from
     * the JSON it stays null, and so can added, so callers must check both before getUrl.
     */
    private SpecialData specialData;
    private String title;
    private String content;
    private String content_color;
    private String title_color;
    private String bg_color;

    public String getPush_id() {
        return push_id;
    }

    public String getCustom_property() {
        return custom_property;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public SpecialData getSpecialData() {
        return specialData;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getContent_color() {
        return content_color;
    }

    public String getTitle_color() {
        return title_color;
    }

    public String getBg_color() {
        return bg_color;
    }

    /**
     * 活动类消息的附加数据（活动页地址）
     */
    public static class SpecialData implements Serializable {
        /**
         * A nested class added here must also be Serializable, or serializing the message fails.
         */
        private Added added;

        public Added getAdded() {
            return added;
        }
    }

    public static class Added implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
