/*
 * Contract for requesting patch information with either of two parameter types; results arrive
 * through the callback, and FetchPatchInfoFailedException signals failure.
 */
package com.synerel.sdk.patcher;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.patcher.model.request.PatcherParam;
import com.synerel.sdk.patcher.model.request.PatcherParam2;

public interface PatchFetcher {

    void getPatches(PatcherParam2 param, VipAPICallback callback) throws FetchPatchInfoFailedException;

    void getPatches(PatcherParam param, VipAPICallback callback) throws FetchPatchInfoFailedException;
}
