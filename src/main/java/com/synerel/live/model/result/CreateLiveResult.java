/*
 * BaseResult typed so that its data payload is a CreateLiveInfo.
 */
package com.synerel.live.model.result;

import com.synerel.live.model.entity.CreateLiveInfo;
import com.synerel.sdk.api.BaseResult;

public class CreateLiveResult extends BaseResult<CreateLiveInfo> {
}
