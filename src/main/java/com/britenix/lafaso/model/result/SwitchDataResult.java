/*
 * Binds BaseResult to a single SwitchDataModel, giving a named result type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.model.entity.SwitchDataModel;

public class SwitchDataResult extends BaseResult<SwitchDataModel> {
}
