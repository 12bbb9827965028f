/*
 * Asks the server for face download info. VipAPIUtil.commonGet is called with ParseModelLibInfo as
 * the response type, so the callback receives the reply parsed into that class.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.net;

import com.synerel.sdk.makeup.android.dynamic.vsface.net.beans.ParseModelLibInfo;
import com.synerel.sdk.makeup.api.impl.BaseParam;
import com.synerel.sdk.makeup.api.impl.VipAPICallback;
import com.synerel.sdk.makeup.api.impl.VipAPIUtil;

public class DataService {
    public static void commonGetVSFaceDownloadInfo(String url, BaseParam params, VipAPICallback callback) {
        VipAPIUtil.commonGet(url, params, ParseModelLibInfo.class, callback);
    }
}
