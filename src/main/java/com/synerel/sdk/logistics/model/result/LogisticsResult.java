package com.synerel.sdk.logistics.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.logistics.model.entity.Logistics;

/**
 * Carries a Logistics payload through the shared BaseResult wrapper.
 */
public class LogisticsResult extends BaseResult<Logistics> {
}
