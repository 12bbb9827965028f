package com.synerel.sdk.category.model;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * Request parameters for getting the list of product categories
 *
 */
public class RequsetCategoryParamModel extends VipBaseSecretParam {
    /**
     * Adds no fields; the request carries only what VipBaseSecretParam supplies.
     */
    public RequsetCategoryParamModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
