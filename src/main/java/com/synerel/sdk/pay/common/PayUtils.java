/*
 * Payment helpers: client checks for Alipay and WeChat, a device id lookup, translation of an API
 * status and response into result extras on an Intent, and parsing of URL query parameters into a
 * map. analysisResponse switches on the request status first and hands over to
 * analysisSuccessResponse only for 200, which then checks the response body's own code.
 */
package com.synerel.sdk.pay.common;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.DeviceUuidFactory;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.model.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class PayUtils {

    /** 客户端未安装 */
    public static final int CLIENT_STATE_NOT_EXIST = 0;
    /** 客户端已安装，但版本不支持 */
    public static final int CLIENT_STATE_EXIST_NOT_SUPPORT = 1;
    /** 客户端已安装且支持 */
    public static final int CLIENT_STATE_EXIST_SUPPORT = 2;

    /**
     * 检查是否可以调起支付宝支付
     * @param context
     * @return 始终返回CLIENT_STATE_EXIST_SUPPORT
     */
    public static int checkAliPayClientState(Context context){
        int result = CLIENT_STATE_NOT_EXIST;
        result = CLIENT_STATE_EXIST_SUPPORT;
        return result;
    }

    /** 检查是否可以调起微信支付客户端
     *
     * @param context
     * @return
     * 0 没安装微信客户端
     * 1 安装微信客户端 但是版本不支持
     * 2 安装微信客端且支持支付API
     */
    public static int checkWeixinPayClientState(Context context) {
        int result = CLIENT_STATE_NOT_EXIST;
        // The app id is registered before the client is queried, and the installed check comes
        // before the API-support check.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, PayConstants.APP_ID);
        wxapi.registerApp(PayConstants.APP_ID);
        if(!wxapi.isWXAppInstalled()){
            return CLIENT_STATE_NOT_EXIST;
        }else if(!wxapi.isWXAppSupportAPI()){
            return CLIENT_STATE_EXIST_NOT_SUPPORT;
        }
        wxapi.unregisterApp();
        return CLIENT_STATE_EXIST_SUPPORT;
    }


    /**
     * 获取设备ID
     *
     * @return
     */
    public static String getMid(Context context) {
        // A new factory is created on each call, and the id is whatever its getDeviceUuid returns.
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
        return deviceUuidFactory.getDeviceUuid();
    }

    /**
     * 分析成功的回调
     *
     * @param response
     */
    public static void analysisSuccessResponse(BaseResult response, Intent it) {
        // Success sets only the result code; a body code other than 200 also copies response.msg
        // as the message.
        if (response.code == 200) {
            addSuccessResult(it);
        } else {
            it.putExtra(PayConstants.PAY_RESULT_CODE, PayConstants.RESULT_FAIL);
            it.putExtra(PayConstants.PAY_RESULT_MSG, response.msg);
        }
    }

    public static void addSuccessResult(Intent it) {
        it.putExtra(PayConstants.PAY_RESULT_CODE, PayConstants.RESULT_OK);
    }

/*
 * 分析payAdapter回调
 *
 */

    public static void analysisResponse(BaseResponse response, Intent it, VipAPIStatus apiStatus) {
        // Status -104 and -101 map to the parse-error and request-error messages, 200 defers to
        // the body's code, and any other status gets the generic unknown-error message; each
        // failure uses RESULT_FAIL.
        switch (apiStatus.getCode()) {
            case -104:// 数据解析错误
                it.putExtra(PayConstants.PAY_RESULT_CODE, PayConstants.RESULT_FAIL);
                it.putExtra(PayConstants.PAY_RESULT_MSG, BaseApplication.getAppContext().getString(R.string.pay_net_serialion_exception));
                break;
            case -101:// 数据请求错误
                it.putExtra(PayConstants.PAY_RESULT_CODE, PayConstants.RESULT_FAIL);
                it.putExtra(PayConstants.PAY_RESULT_MSG, BaseApplication.getAppContext().getString(R.string.pay_net_exception));
                break;
            case 200:// 网络请求成功
                analysisSuccessResponse(response, it);
                break;
            default:
                it.putExtra(PayConstants.PAY_RESULT_CODE, PayConstants.RESULT_FAIL);
                it.putExtra(PayConstants.PAY_RESULT_MSG, BaseApplication.getAppContext().getString(R.string.pay_net_unknown_error));
                break;
        }
    }

    /*
     * 分析http请求地址,获取请求参数
     */
    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit = null;

        // The URL must be non-null; the whole string is trimmed and lowercased, so keys and values
        // come back in lower case.
        strURL = strURL.trim().toLowerCase();

        // Keeps the text between the first and second question mark, e.g.
        // index.jsp?Action=del&id=123 gives action=del&id=123; with no question mark, or a trimmed
        // input of one character or less, the result is null.
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }

        return strAllParam;
    }

    /*
     * 解析出url参数中的键值对
     * 如 "index.jsp?Action=del&id=123"，解析出action:del,id:123存入map中
     */
    public static Map<String, String> URLRequest(String URL) {
        Map<String, String> mapRequest = new HashMap<String, String>();
        String[] arrSplit = null;

        String strUrlParam = TruncateUrlPage(URL);
        if (strUrlParam == null) {
            // A URL without a query yields an empty map, never null.
            return mapRequest;
        }
        //每个键值为一组
        arrSplit = strUrlParam.split("[&]");
        // Traced on a&b=&=c: a maps to empty, b= splits to just b because split drops trailing
        // empties and so also maps to empty, and =c maps the empty key to c; only an empty segment
        // is skipped, a repeated key keeps its later value, and x=1=2 keeps only 1.
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            // 获取一对key/value
            arrSplitEqual = strSplit.split("[=]");

            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值时，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }
}
