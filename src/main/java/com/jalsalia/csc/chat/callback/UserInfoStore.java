package com.jalsalia.csc.chat.callback;

import com.jalsalia.csc.chat.vo.UAAccount;

/**
 * 登录账号存取: keeps the account the login returned, for the tasks that send in its name.
 */
public interface UserInfoStore {

    UAAccount getUserInfo();

    void storeUserData(UAAccount user);
}
