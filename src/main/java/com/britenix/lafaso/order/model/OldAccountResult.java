/*
 * Response type whose payload is OldAccountModel, which holds the legacy user id for the current
 * account.
 */
package com.britenix.lafaso.order.model;

import com.synerel.sdk.api.BaseResult;

import java.io.Serializable;

/**
 * 获取老的UID
 */
public class OldAccountResult extends BaseResult<OldAccountResult.OldAccountModel>{
	
	/**
	 * Declared as an inner, non-static class, so each instance is tied to an enclosing
	 * OldAccountResult.
	 */
	public class OldAccountModel implements Serializable{
		public String originUserIdByUserId;
		
		public OldAccountModel(String originUserIdByUserId) {
			super();
			this.originUserIdByUserId = originUserIdByUserId;
		}

		@Override
		public String toString() {
			return "{ \n" +
					"originUserIdByUserId: " + originUserIdByUserId + "\n" +
					"}";
		}
	}
}
