/*
 * Keeps one shared offset between the device clock and the server clock. getServiceTime fetches
 * the server's current time. On a nonzero reply it stores the gap, copies it into
 * ParametersUtils.time_delta and sets the updated flag. On failure it clears the flag and tells
 * the caller. While the network is up it then retries with no caller until the attempt counter
 * passes its limit.
 */
package com.britenix.lafaso.ServerTime;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.download.utils.NetworkUtil;
import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.model.request.ServerTimeParams;
import com.britenix.lafaso.model.result.ServerTimeResult;

public class ServerTimeControl {

    private static ServerTimeControl mInstance;
    public static final String SERVER_TIME_URL = APIConfig.URL_PREFIX
            + "common/now_time/v1";

    private long timeGapWithServerTime = 0;// 本地时间和服务端时间的差值
    private boolean mHasUpdated = false;// 是否更新过服务器时间

    private static final int MAX_REQUEST_COUNT = 3;// 请求服务器时间次数

    private int mRequestCount = 0;// 请求服务器时间累计次数

    /**
     * Creates the instance lazily on first use, after which every caller shares its gap, flag and
     * counter.
     */
    public static ServerTimeControl getInstance() {
        if (mInstance == null) {
            mInstance = new ServerTimeControl();
        }
        return mInstance;
    }

    // 请求服务器时间
    public void getServiceTime(final VipAPICallback callback) {
        // Counts attempts since the last success. From 0 with the network up, failing calls are
        // numbered 1, 2, 3 and 4. After the fourth fails, 4 <= 3 is false, so retries stop. Only a
        // nonzero reply resets the count.
        mRequestCount++;
        ServerTimeParams params = new ServerTimeParams();
        AQueryCallbackUtil.get(SERVER_TIME_URL, params, ServerTimeResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    long time = NumberUtils.getLong((String) data);
                    // A zero time leaves the gap and flag as they were, but the caller is still
                    // handed the raw data.
                    if (time != 0) {
                        setTimeGapWithServerTime(time);
                        mHasUpdated = true;// 更新时间成功
                        mRequestCount = 0;// 重置
                    }
                }

                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                super.onFailed(apiStatus);
                mHasUpdated = false;// 更新时间失败
                if (callback != null) {
                    callback.onFailed(apiStatus);
                }
                if (NetworkUtil.isNetworkAvailable(LeApplication.getAppContext())) {
                    if (mRequestCount <= MAX_REQUEST_COUNT) {
                        getServiceTime(null);
                    }
                }
            }
        });

    }

    // 时间戳差值
    public long getTimeGapWithServerTime() {
        return timeGapWithServerTime;
    }

    public void setTimeGapWithServerTime(long time) {
        // Gap is local minus server: a local 1,000,500 and a server 1,000,000 give 500, so server
        // time is local time minus the gap.
        timeGapWithServerTime = System.currentTimeMillis() - time;
        ParametersUtils.time_delta = timeGapWithServerTime;
    }

    // 返回是否更新过服务器时间
    public boolean hasUpdated() {
        return mHasUpdated;
    }
}
