package com.jalsalia.purchase.shareagent.Listener;

/**
 * 分享结果回调：shareCode 见 Constants.ERR_*，appId 为分享渠道
 */
public interface IShareListener {
    void onShareCB(int shareCode, String msg, int appId);
}
