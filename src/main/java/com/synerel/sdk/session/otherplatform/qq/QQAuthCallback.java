/*
 * result is false on failure; token is null unless the reply was JSON.
 */
package com.synerel.sdk.session.otherplatform.qq;

import com.synerel.sdk.session.otherplatform.model.entity.QQGetTokenEntity;

public interface QQAuthCallback {
	void callback(boolean result, QQGetTokenEntity token);
}
