/*
 * One channel on the share panel, as public fields: id, icon, title and an enabled flag.
 */
package com.jalsalia.purchase.shareagent.model.entity;

/**
 * 分享面板上的一个渠道
 */
public class ShareAppInfo {
    public int mId;
    public int mAppIcon;
    public String mAppTitle;
    public boolean mEnable;
}
