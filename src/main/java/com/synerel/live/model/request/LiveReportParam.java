/*
 * Report request carrying a user token, a group id, and watch and hot counts.
 */
package com.synerel.live.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class LiveReportParam extends VipBaseSecretParam {

    public String userToken;
    public String groupId;
    public int watchCount;
    public int hotCount;
}
