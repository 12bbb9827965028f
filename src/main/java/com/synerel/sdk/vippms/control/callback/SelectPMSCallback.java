/*
 * Reports the selection made on the select page, or that the user left without one.
 */
package com.synerel.sdk.vippms.control.callback;

/**
 * 选择钱包页面的结果
 */
public interface SelectPMSCallback {

    void onSelected(SelectPMSInfo info);

    void onUserCancel();
}
