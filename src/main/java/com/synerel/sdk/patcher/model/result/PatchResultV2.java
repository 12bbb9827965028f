/*
 * Response wrapper whose payload is a map from string keys to PatchInfoV2 entries.
 */
package com.synerel.sdk.patcher.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;

import java.util.Map;

public class PatchResultV2 extends BaseResult<Map<String, PatchInfoV2>> {
}
