package com.raltalix.model;

/**
 * An event sent from the app to a React Native page: its name, its id and its data.
 */
public class JsEventModel {
    public String eventName;
    public String eventId;
    public String message;

    public JsEventModel(String eventName, String eventId, String message) {
        this.eventName = eventName;
        this.eventId = eventId;
        this.message = message;
    }
}
