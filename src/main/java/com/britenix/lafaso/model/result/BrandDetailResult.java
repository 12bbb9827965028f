/*
 * Binds BaseResult to a single ScheduleModel, giving a named result type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.model.entity.ScheduleModel;

public class BrandDetailResult extends BaseResult<ScheduleModel> {
}
