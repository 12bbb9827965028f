/*
 * Typed result of the share-content request, whose data is a single ShareBean.
 */
package com.jalsalia.purchase.shareagent.model.result;

import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.synerel.sdk.api.BaseResult;

public class ShareContentResult extends BaseResult<ShareBean> {
}
