/*
 * Loader status carrying a code and message, built on VSLoaderStatus, whose constructors it passes
 * through.
 */
package com.synerel.sdk.makeup.api;

import com.synerel.sdk.makeup.api.base.VSLoaderStatus;

public class VipAPIStatus extends VSLoaderStatus {

      public VipAPIStatus() {
        }

    public VipAPIStatus(int code, String message) {
        super(code, message);
    }


}
