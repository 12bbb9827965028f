/*
 * BaseResult typed so that its data payload is a LiveReportInfo.
 */
package com.synerel.live.model.result;

import com.synerel.live.model.entity.LiveReportInfo;
import com.synerel.sdk.api.BaseResult;

public class LiveReportResult extends BaseResult<LiveReportInfo> {

}
