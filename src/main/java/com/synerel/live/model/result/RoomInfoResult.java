/*
 * BaseResult typed so that its data payload is a LiveInfoEntity.
 */
package com.synerel.live.model.result;

import com.synerel.live.model.entity.LiveInfoEntity;
import com.synerel.sdk.api.BaseResult;

public class RoomInfoResult extends BaseResult<LiveInfoEntity> {
}
