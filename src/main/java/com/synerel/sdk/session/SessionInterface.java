/*
 * Contract through which other modules obtain the current user entity.
 */
package com.synerel.sdk.session;

import com.synerel.sdk.session.model.entity.UserEntity;

public interface SessionInterface {

    UserEntity getUserEntity();
}
