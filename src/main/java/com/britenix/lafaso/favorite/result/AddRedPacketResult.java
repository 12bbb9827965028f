/*
 * Response type whose payload, through BaseResult's type parameter, is a RedPacketResultInfo.
 */
package com.britenix.lafaso.favorite.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.favorite.entity.RedPacketResultInfo;

public class AddRedPacketResult extends BaseResult<RedPacketResultInfo>{
}
