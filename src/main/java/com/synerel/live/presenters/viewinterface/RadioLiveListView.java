/*
 * Callbacks for a live list screen: login success, logout and the lives to show.
 */
package com.synerel.live.presenters.viewinterface;

import com.synerel.live.model.entity.LiveInfoJson;

import java.util.ArrayList;

public interface RadioLiveListView {

    void loginSuccess();

    void showRadioLive(ArrayList<LiveInfoJson> data);

    void logout();
}
