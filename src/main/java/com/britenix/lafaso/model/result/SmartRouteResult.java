/*
 * Binds BaseResult to a single SmartRouteModel, giving a named result type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.model.entity.SmartRouteModel;

public class SmartRouteResult extends BaseResult<SmartRouteModel> {

}
