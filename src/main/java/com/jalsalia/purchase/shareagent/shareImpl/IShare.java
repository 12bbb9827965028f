/*
 * Contract for a share channel: share receives the listener and the activity and returns a
 * boolean.
 */
package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;

import com.jalsalia.purchase.shareagent.Listener.IShareListener;

/**
 * 分享渠道接口
 */
public interface IShare {
    boolean share(IShareListener shareListener, Activity activity);
}
