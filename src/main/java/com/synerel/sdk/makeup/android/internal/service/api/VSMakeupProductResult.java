/*
 * A typed result whose BaseResult payload is a VSMakeupProduct array; @Keep keeps shrinking from
 * removing or renaming it.
 */
package com.synerel.sdk.makeup.android.internal.service.api;

import android.support.annotation.Keep;

import com.synerel.sdk.makeup.android.internal.service.VSMakeupProduct;
import com.synerel.sdk.makeup.api.impl.BaseResult;

@Keep
public class VSMakeupProductResult extends BaseResult<VSMakeupProduct[]> {
}
