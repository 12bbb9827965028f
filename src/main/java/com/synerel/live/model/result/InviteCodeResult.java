/*
 * BaseResult typed so that its data payload is a PreCreateLiveInfo.
 */
package com.synerel.live.model.result;

import com.synerel.live.model.entity.PreCreateLiveInfo;
import com.synerel.sdk.api.BaseResult;

public class InviteCodeResult extends BaseResult<PreCreateLiveInfo> {
}
