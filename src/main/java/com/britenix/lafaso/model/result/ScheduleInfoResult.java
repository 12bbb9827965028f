/*
 * Binds BaseResult to a list of ScheduleInfoModel, giving a named result type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.model.entity.ScheduleInfoModel;

import java.util.List;

public class ScheduleInfoResult extends BaseResult<List<ScheduleInfoModel>> {
}
