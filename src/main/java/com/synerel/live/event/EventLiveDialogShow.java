package com.synerel.live.event;

/**
 * 显示直播界面弹框的事件
 */
public class EventLiveDialogShow {
}
