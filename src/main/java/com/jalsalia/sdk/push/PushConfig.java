/*
 * Holds the push service endpoints: a server base and an MQTT host, each read from a system
 * property with a fallback, plus request URLs formed by appending paths to the base.
 */
package com.jalsalia.sdk.push;

public class PushConfig {

    public static String NOTIFICATION_BASE = System.getProperty("lafaso.server", "http://push.example");
    public static String NOTIFICATION_MQTT_HOST=System.getProperty("lafaso.push", "tcp://gw.push.example:18080");

    /**
     * These URLs are built once when the class loads, so the system property must be set before
     * first use; reassigning NOTIFICATION_BASE later leaves them unchanged.
     */
    public static String NOTIFICATION_REGISTER = NOTIFICATION_BASE + "/apns/device_reg?";
    public static String NOTIFICATION_RECEIVE_LINK = NOTIFICATION_BASE + "/apns/get_single_msg?";
    public static String NOTIFICATION_OPEN = NOTIFICATION_BASE + "/apns/message_open?";
    public static String NOTIFICATION_GET_PUSH_MODE = NOTIFICATION_BASE + "/apns/message_delivery_mode";

    public static final String NOTIFICATION_GET_EXTRA =  NOTIFICATION_BASE + "/apns/added/get_url";
}
