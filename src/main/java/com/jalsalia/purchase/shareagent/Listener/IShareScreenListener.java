/*
 * A single-method interface whose implementer builds and returns the model on request.
 */
package com.jalsalia.purchase.shareagent.Listener;

import com.jalsalia.purchase.shareagent.model.entity.ShareModel;

/**
 * 截屏分享时提供分享内容
 */
public interface IShareScreenListener {
    ShareModel getShareModel();
}
