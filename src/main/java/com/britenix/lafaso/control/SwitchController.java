/*
 * Holds business switch flags in one lazily created shared instance and fetches them from config
 * endpoints, along with the smartroute decision and a WebView whitelist. requestSwitchData stores
 * the server's SwitchDataModel, and the flag getters read that stored model, so they return false,
 * or the default login type, until a fetch has succeeded. requestSmartRouteSwitch and
 * requestCommonConfigSwitch leave the stored model alone; the latter pushes a parsed whitelist
 * into CordovaWebConfig as a side effect. Each request passes success and failure on to an
 * optional caller callback.
 */
package com.britenix.lafaso.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.session.Session;
import com.britenix.lafaso.model.entity.SmartRouteModel;
import com.britenix.lafaso.model.entity.SwitchDataModel;
import com.britenix.lafaso.model.request.CommonConfigParam;
import com.britenix.lafaso.model.request.SmartRouteParam;
import com.britenix.lafaso.model.request.SwitchParams;
import com.britenix.lafaso.model.result.CommonConfigResult;
import com.britenix.lafaso.model.result.SmartRouteResult;
import com.britenix.lafaso.model.result.SwitchDataResult;

import java.util.ArrayList;
import java.util.Map;

/**
 * 切换Switch开关以及字段
 *
 * @description 涉及业务的一些开关控制
 */
public class SwitchController {

    /**
     * Holds the last model received by requestSwitchData: null until the first success, replaced
     * on each later success, and not cleared on failure.
     */
    private SwitchDataModel mSwitchDataModel;

    private static SwitchController sInstance;

    /**
     * Always goes through initInstance, so every caller gets the same instance, created on first
     * use.
     */
    public static SwitchController getInstance() {
        initInstance();
        return sInstance;
    }

    public static void initInstance() {
        if (sInstance == null) {
            sInstance = new SwitchController();
        }
    }

    // 默认登录方式
    private static final int DEFAULT_LOGIN_TYPE = 0x457;

    /**
     * All three endpoints are built on APIConfig.URL_PREFIX, so they share whatever base the SDK
     * config defines.
     */
    public static final String GET_SWITCH_DATA = APIConfig.URL_PREFIX + "config/switch/v1";

    public static final String GET_SMART_ROUTE_SWITCH_DATA = APIConfig.URL_PREFIX + "abtest/decision/v1";

    public static final String GET_COMMENT_CONFIG_SWITCH_DATA = APIConfig.URL_PREFIX + "common/apps/configure/v1";

    /**
     * 获取开关数据
     */
    public void requestSwitchData(final VipAPICallback callback) {
        SwitchParams param = new SwitchParams();
        // The warehouse here comes from CartSupport for the app context, not from
        // AppConfig.WAREHOUSE_KEY as in ProductListManager.
        param.warehouse = CartSupport.getWarehouse(BaseApplication.getAppContext());
        // Credentials are added only when a user entity exists and its token is non-empty;
        // otherwise the request is sent without them.
        if(Session.getUserEntity()!=null && !StringUtils.isEmpty(Session.getUserEntity().getUserToken()))
        {
            param.userToken = Session.getUserEntity().getUserToken();
            param.userSecret = Session.getUserEntity().getUserSecret();
        }
        AQueryCallbackUtil.get(GET_SWITCH_DATA, param, SwitchDataResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The model is stored before the caller is notified, so flag getters called from
                // inside callback.onSuccess already see the new values.
                mSwitchDataModel = (SwitchDataModel) data;
                if(callback!=null)
                {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // On failure the stored model is left as it is, so flags keep the last successful
                // values, or false if there were none.
                if(callback!=null)
                {
                    callback.onFailed(status);
                }

            }
        });
    }

    /**
     * 得到开关数据
     */
    public SwitchDataModel getSwithData() {
        // Returns the stored model itself, or null before the first successful requestSwitchData.
        return mSwitchDataModel;
    }

    /**
     * 是否是垂直海淘
     */
    public boolean getIsVerticalHaitao() {
        // Every flag getter below follows this rule: true only when a model exists and its field
        // is exactly "1", while null, "0", "true" or any other value give false. Calling equals on
        // the literal keeps a null field from throwing.
        return mSwitchDataModel != null && "1".equals(mSwitchDataModel.hitaoSwitch);
    }

    /**
     * 是否使用花粉
     */
    public boolean isUsePollen() {
        return mSwitchDataModel != null && "1".equals(mSwitchDataModel.usePollen);
    }

    /**
     * 是否显示小角标
     */
    public boolean isShowMark() {
        return mSwitchDataModel != null && "1".equals(mSwitchDataModel.showMark);
    }

    /**
     * 是否换绑
     */
    public boolean isChangeMobile() {
        return mSwitchDataModel != null && "1".equals(mSwitchDataModel.changeMobile);
    }

    /**
     * 是否VChat开关
     */
    public boolean isVChatFlag() {
        return mSwitchDataModel != null && "1".equals(mSwitchDataModel.vChatSwitch);
    }

    /**
     * 是否推荐位
     */
    public boolean isRecommendFlag() {
        return mSwitchDataModel != null && "1".equals(mSwitchDataModel.recommendFlag);
    }

    /**
     * 红包开关
     */
    public boolean isPassRedPackFlag() {
        return mSwitchDataModel != null && "1".equals(mSwitchDataModel.passRedPackSwitch);
    }

    /**
     * 是否直播
     */
    public boolean isLiveFlag() {
        return mSwitchDataModel != null && "1".equals(mSwitchDataModel.liveFlag);
    }

    /**
     * 获取支持登录方式Switch
     */
    public int getThirdLoginSwitch() {
        // Starts from DEFAULT_LOGIN_TYPE and keeps it when no model is stored or the value can't
        // be parsed.
        int switch_value = DEFAULT_LOGIN_TYPE;
        try {
            if (mSwitchDataModel != null) {
                try {
                    // Example: "12" gives 12, while null, "" or "abc" make Integer.parseInt throw
                    // NumberFormatException, which is caught, so the default is returned.
                    switch_value = Integer.parseInt(mSwitchDataModel.thirdLoginSwitch);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // The outer catch covers any other exception in this block, so the method still
            // returns a value.
            e.printStackTrace();
        }
        return switch_value;
    }

    /**
     * 请求分流开关
     */
    public void requestSmartRouteSwitch(final VipAPICallback callback) {
        SmartRouteParam param = new SmartRouteParam();
        param.testee = "smartroute";
        // Credentials are sent only when Session.isLogin reports a logged-in user.
        if (Session.isLogin()) {
            param.userToken = Session.getUserEntity().userToken;
            param.userSecret = Session.getUserEntity().userSecret;
        }
        AQueryCallbackUtil.get(GET_SMART_ROUTE_SWITCH_DATA, param, SmartRouteResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The caller hears of success only when data is a SmartRouteModel whose result is
                // 1; any other outcome, including null data, ends here with no callback call at
                // all.
                if (data != null && data instanceof SmartRouteModel) {
                    SmartRouteModel smartRouteModel = (SmartRouteModel) data;
                    if (smartRouteModel.result == 1) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });

    }

    /**
     * 获取通用配置开关信息
     *
     * @param callback
     */
    public void requestCommonConfigSwitch(final VipAPICallback callback) {
        CommonConfigParam param = new CommonConfigParam();
        // The same key is sent in the request and then looked up in the returned map.
        param.key = "webviewWhiteListAndroid";
        AQueryCallbackUtil.get(GET_COMMENT_CONFIG_SWITCH_DATA, param, CommonConfigResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    // The result is treated as a String-to-String map, and only its
                    // webviewWhiteListAndroid entry is used, read as a JSON list of strings.
                    Map<String, String> dataMap = (Map<String, String>) data;
                    if (dataMap != null && dataMap.containsKey("webviewWhiteListAndroid")) {
                        String dataListString = dataMap.get("webviewWhiteListAndroid");
                        try {
                            // If parsing throws, the exception is printed and setWhiteList is
                            // skipped for this response.
                            ArrayList<String> webViewWhiteList = JsonUtils.parseJson2ListString(dataListString, String.class);
                            CordovaWebConfig.setWhiteList(webViewWhiteList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The caller gets onSuccess with the raw data whether or not the whitelist entry
                // was found or parsed.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }
}
