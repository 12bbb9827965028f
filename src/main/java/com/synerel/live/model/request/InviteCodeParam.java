/*
 * Request fields for an invite code: the code itself and a city.
 */
package com.synerel.live.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class InviteCodeParam extends VipBaseSecretParam {
    public String code;
    public String city;
}
