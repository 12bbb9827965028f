/*
 * Implements the user lookup by delegating to UserEntityKeeper's cached or stored entity.
 */
package com.synerel.sdk.session;

import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

public class SessionInterfaceImpl implements SessionInterface
{

	@Override
	public UserEntity getUserEntity()
	{
		return UserEntityKeeper.readAccessToken();
	}

}
