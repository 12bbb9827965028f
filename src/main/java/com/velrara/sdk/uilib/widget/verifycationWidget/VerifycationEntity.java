package com.velrara.sdk.uilib.widget.verifycationWidget;

/**
 * Saved state of one verification countdown: remaining time, ssid of the sent code, typed input.
 */
public class VerifycationEntity {

    private long time;

    private String ssid;

    private String input;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }
}
