/*
 * Asks the session controller from PatcherCreator for available patches: the PatcherParam overload
 * calls getPatches and the PatcherParam2 overload calls getPatchesV2. Each passes the callback
 * straight through, and no state is kept here.
 */
package com.synerel.sdk.patcher.impl;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.patcher.FetchPatchInfoFailedException;
import com.synerel.sdk.patcher.PatchFetcher;
import com.synerel.sdk.patcher.customer.PatcherCreator;
import com.synerel.sdk.patcher.model.request.PatcherParam;
import com.synerel.sdk.patcher.model.request.PatcherParam2;

/**
 * 通过api来检查是否有新的patch
 *
 */
public class DefaultPatchFetcher implements PatchFetcher {

	@Override
	public void getPatches(PatcherParam params, VipAPICallback cb)
			throws FetchPatchInfoFailedException {
		PatcherCreator.getSessionController().getPatches(params, cb);
	}

	@Override
	public void getPatches(PatcherParam2 params, VipAPICallback cb)
			throws FetchPatchInfoFailedException {
		PatcherCreator.getSessionController().getPatchesV2(params, cb);
	}

}
