/*
 * Loader callback for API calls whose failures arrive as VipAPIStatus.
 */
package com.synerel.sdk.makeup.api.base;

import com.synerel.sdk.makeup.api.VipAPIStatus;

public interface VSAPILoadCallback<Result> extends VSLoaderCallback<Result, VipAPIStatus> {
}
