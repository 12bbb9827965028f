/*
 * Holds the action strings that SessionController sends as local broadcasts on registration, login
 * success or failure, and logout; each is the class-name prefix followed by the constant's own
 * name.
 */
package com.synerel.sdk.session.control;

/**
 * 监听相关action
 */
public class SessionActionConstants {
    /**
     * The prefix is this class's full name, so each action becomes, for example,
     * "com.synerel.sdk.session.control.SessionActionConstants.SESSION_LOGOUT". This keeps it apart
     * from other local broadcasts.
     */
    private static final String PREFIX = SessionActionConstants.class.getName() + ".";

    public static final String SESSION_REGISTER_SUCCESS = PREFIX + "SESSION_REGISTER_SUCCESS";

    public static final String SESSION_LOGIN_SUCCESS = PREFIX + "SESSION_LOGIN_SUCCESS";

    public static final String SESSION_LOGIN_FAILURE = PREFIX + "SESSION_LOGIN_FAILURE";

    /**
     * otherLogin in SessionController sends only the shared failure action; these per-provider
     * success actions are not sent there.
     */
    public static final String SESSION_WEIXIN_LOGIN_SUCCESS = PREFIX + "SESSION_WEIXIN_LOGIN_SUCCESS";

    public static final String SESSION_WEIBO_LOGIN_SUCCESS = PREFIX + "SESSION_WEIBO_LOGIN_SUCCESS";

    public static final String SESSION_ALIPAY_LOGIN_SUCCESS = PREFIX + "SESSION_ALIPAY_LOGIN_SUCCESS";

    public static final String SESSION_QQ_LOGIN_SUCCESS = PREFIX + "SESSION_QQ_LOGIN_SUCCESS";

    public static final String SESSION_OTHER_LOGIN_SUCCESS = PREFIX + "SESSION_OTHER_LOGIN_SUCCESS";

    public static final String SESSION_LOGOUT = PREFIX + "SESSION_LOGOUT";


}
