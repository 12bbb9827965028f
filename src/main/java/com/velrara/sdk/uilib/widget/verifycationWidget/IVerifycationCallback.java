package com.velrara.sdk.uilib.widget.verifycationWidget;

/**
 * What a VerifycationWidget tells its page: the send button was clicked, the countdown ended.
 */
public interface IVerifycationCallback {

    void onRequestVerifiCode();

    void onTickFinish();
}
