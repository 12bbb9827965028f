/*
 * Builds a request parameter object for each of two ID-card calls, adds the current session user's
 * token and secret, and sends it through AQueryCallbackUtil. The name lookup goes out as a GET and
 * the name-plus-ID check as a POST. Both parse the reply as IdCardByNameResult and report to the
 * caller's callback.
 */
package com.britenix.lafaso.address.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.session.Session;
import com.britenix.lafaso.model.request.IdCardByNameParam;
import com.britenix.lafaso.model.request.IdCardCheckParam;
import com.britenix.lafaso.model.result.IdCardByNameResult;

public class IdCardManager {

    public void getIdCardByName(String name, VipAPICallback apiCallback) {
        IdCardByNameParam param = new IdCardByNameParam();
        param.name = name;
        // Token and secret are read from the session at call time, so each request carries
        // whichever user is logged in then.
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        AQueryCallbackUtil.get(APIConfig.GET_IDCARD_BY_NAME,
                param, IdCardByNameResult.class, apiCallback);
    }

    public void checkIdCard(String name, String idcard, VipAPICallback apiCallback) {
        IdCardCheckParam param = new IdCardCheckParam();
        param.name = name;
        param.idcard = idcard;
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        // The check reuses IdCardByNameResult as its reply type.
        AQueryCallbackUtil.post(APIConfig.CHECK_IDCARD,
                param, IdCardByNameResult.class, apiCallback);
    }
}
