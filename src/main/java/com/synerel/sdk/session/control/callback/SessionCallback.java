/*
 * Callback that hands over the current user after sign-in.
 */
package com.synerel.sdk.session.control.callback;

import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * 登录状态回调：登录（或已登录）后收到当前用户
 */
public interface SessionCallback {

    void callback(UserEntity userEntity);
}
