/*
 * Typed result of the share-scene request, whose data is a list of ShareSceneBean.
 */
package com.jalsalia.purchase.shareagent.model.result;

import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;
import com.synerel.sdk.api.BaseResult;

import java.util.List;

public class ShareSceneResult extends BaseResult<List<ShareSceneBean>> {
}
