/*
 * The static fields copy BaseConfig and Weibo Constants values when this class loads. They aren't
 * final, and later changes to the source fields don't show here.
 */
package com.jalsalia.purchase.shareagent;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.session.otherplatform.weibo.Constants;

/**
 * 分享用到的 key：取应用启动时配置的值
 */
public class ShareConfig {
    public static String API_KEY = BaseConfig.API_KEY;
    public static String SHARE_APP_KEY = BaseConfig.APP_NAME;
    public static String SINA_WEIBO_APP_KEY = BaseConfig.WB_APP_KEY;
    public static String SINA_WEIBO_REDIRECT_URL = Constants.REDIRECT_URL;
    public static String SINA_WEIBO_SCOP = Constants.SCOPE;
}
