/*
 * Binds BaseResult to a list of ScheduleModel, giving a named result type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.model.entity.ScheduleModel;

import java.util.List;

public class ScheduleListResult extends BaseResult<List<ScheduleModel>> {
}
