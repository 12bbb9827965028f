/*
 * Receives the raw IResponse and supplies the headers for a request.
 */
package com.synerel.sdk.api;

import java.util.Map;

public interface IHttpCallBack {

    void onResponse(IResponse response);

    Map<String, String> initHeader();
}
