/*
 * Binds BaseResult to a single StartUpInfo, giving a named result type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.model.entity.StartUpInfo;

public class StartUpResult extends BaseResult<StartUpInfo> {
}
