/*
 * Callbacks that SDKTitleBar sends when its title or one of its three buttons is tapped.
 */
package com.synerel.sdk.customui.titlebar;

/**
 * SDKTitleBar 的点击回调
 */
public interface ISDKTitleBar {

    void onTitleClicked();

    void onLeftClicked();

    void onRightClicked();

    void onSubRightClicked();
}
