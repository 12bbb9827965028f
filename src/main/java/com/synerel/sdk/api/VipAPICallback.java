/*
 * Base callback whose onSuccess and onFailed methods are empty, for subclasses to override.
 * onResponse sorts results: a null result goes through onNoResult to onFailed, code 200 goes to
 * onSuccess, and any other code goes to onFailed with the given status. Network errors go first to
 * an optional NetWorkErrorHandler, and onFailed runs only if that handler is missing or returns
 * false. The message transformer is static, so one instance is shared by every callback.
 */
package com.synerel.sdk.api;

import java.util.Map;


public class VipAPICallback implements IVipAPICallback, IVipAQueryCallback {

    /**
     * Static, so setting it replaces the transformer for all callbacks; customErrorMessage does
     * nothing while it is null.
     */
    private static ICustomMessageTransformer sCustomMessageTransformer;

    public static void setsCustomMessageTransformer(ICustomMessageTransformer message) {
        sCustomMessageTransformer = message;
    }

    public interface NetWorkErrorHandler {
        boolean handleNetWorkError();
    }

    protected NetWorkErrorHandler mNetworkHandler;

    public VipAPICallback() {

    }

    public VipAPICallback(NetWorkErrorHandler netWorkErrorHanlder) {
        mNetworkHandler = netWorkErrorHanlder;
    }

    public NetWorkErrorHandler getNetworkHandler() {
        return mNetworkHandler;
    }

    /**
     * Example: if the handler returns true, onFailed is skipped; if it returns false or no handler
     * is set, onFailed receives the status.
     */
    public void onNetWorkError(VipAPIStatus exception) {
        boolean isHandleError = false;
        if (null != mNetworkHandler && mNetworkHandler.handleNetWorkError()) {
            isHandleError = true;
        }

        if (!isHandleError) {
            onFailed(exception);
        }
    }

    public void onResponse(VipAPIStatus exception, Object data) {
        // The data must be a BaseResult or null; any other type throws ClassCastException.
        BaseResult result = (BaseResult) data;
        if (result == null) {
            onNoResult();
        } else if (result.code == 200) {
            // Only code 200 is success, and the uncast data object is passed on.
            onSuccess(data);
        } else {
            // Passes the status supplied by the caller, not the code carried in the result.
            onFailed(exception);
        }
    }

    public void onSuccess(Object data) {
    }

    public void customErrorMessage(VipAPIStatus exception) {
        if (sCustomMessageTransformer != null) {
            sCustomMessageTransformer.TransformErrorMessage(exception);
        }
    }

    public void onFailed(VipAPIStatus exception) {
    }

    public void onNoResult() {
        // Reports an empty body as a failure with a fixed status code and message.
        onFailed(new VipAPIStatus(90101, "Empty response"));
    }

    public void setNetworkHandler(NetWorkErrorHandler handler) {
        mNetworkHandler = handler;
    }

    public boolean isAPISuccessCode(int code) {
        // Defers to the shared config's rule rather than to ManagerConfig's fixed check for 200.
        return AQueryCallbackUtil.getConfig().isAPISuccessCode(code);
    }

    public Map<String, String> initHeader() {
        // By default this supplies no header map.
        return null;
    }

    public interface ICustomMessageTransformer {
        void TransformErrorMessage(VipAPIStatus exception);
    }
}
