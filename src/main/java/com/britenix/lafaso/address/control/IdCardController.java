/*
 * Passes ID-card lookup by name and ID-card checks straight to the manager that IdCardCreator
 * returns, handing the caller's callback through unchanged.
 */
package com.britenix.lafaso.address.control;

import com.synerel.sdk.api.VipAPICallback;
import com.britenix.lafaso.custom.IdCardCreator;

public class IdCardController {
    public void IdCardController() {
    }

    public void getIdCardByName(String name, VipAPICallback apiCallback) {
        IdCardCreator.getIdCardManager().getIdCardByName(name, apiCallback);
    }

    public void checkIdCard(String name, String idcard, VipAPICallback apiCallback) {
        IdCardCreator.getIdCardManager().checkIdCard(name, idcard, apiCallback);
    }
}
