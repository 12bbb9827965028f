/*
 * Process-wide static holder for the legacy account model. OrderHistoryController.requestOldUID
 * writes it after a successful lookup, and it is read through the getter.
 */
package com.britenix.lafaso.order.manager;

import com.britenix.lafaso.order.model.OldAccountResult;

public class OldAccountManager {
	/**
	 * Null until the first successful lookup; each later write replaces the previous value.
	 */
	private static OldAccountResult.OldAccountModel mOldAccountModel = null;

	public static void setOldAccountModel(OldAccountResult.OldAccountModel oldAccountResult){
		mOldAccountModel = oldAccountResult;
	}

	public static OldAccountResult.OldAccountModel getOldAccountModel(){
		return mOldAccountModel;
	}
}
