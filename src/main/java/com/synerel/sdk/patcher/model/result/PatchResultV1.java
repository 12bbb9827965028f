/*
 * Typed result of the v1 patch list request, whose data is a Patches object.
 */
package com.synerel.sdk.patcher.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.patcher.model.entity.Patches;

public class PatchResultV1 extends BaseResult<Patches> {
}
