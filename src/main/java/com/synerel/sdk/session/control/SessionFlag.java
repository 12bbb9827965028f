/*
 * Integer codes for the session kinds that useSession compares with the stored token type;
 * isOtherSession is true only for WEIXIN and WEIBO.
 */
package com.synerel.sdk.session.control;

/**
 * 返回Session的标志
 */
public class SessionFlag {
    public static final int TEMP = 100;
    public static final int REGISTER = 1000;
    public static final int WEIXIN = 3000;
    public static final int WEIBO = 4000;
    public static final int QQ = 5000;
    public static final int VIP = 2000;

    public static final int ALIPAY = 6000;

    public static boolean isOtherSession(int sessionFlag) {
        return WEIXIN == sessionFlag || WEIBO == sessionFlag;
    }

}
