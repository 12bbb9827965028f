/*
 * Typed API result whose payload is a LiveProductInfo.
 */
package com.britenix.lafaso.live.entity;

import com.synerel.sdk.api.BaseResult;

public class LiveProductResult extends BaseResult<LiveProductInfo> {
}
