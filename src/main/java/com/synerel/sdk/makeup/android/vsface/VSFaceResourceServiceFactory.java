/*
 * Builds a new resource service on each call, choosing the class from
 * VSFaceResourceConfig.sResourceFrom and passing the configured SDK name and version; only the
 * external variant also receives the resource provider, which may be null.
 */
package com.synerel.sdk.makeup.android.vsface;

import android.content.Context;
import android.support.annotation.Nullable;

import com.synerel.sdk.makeup.android.vsface.external.ExternalResourceService;
import com.synerel.sdk.makeup.android.vsface.external.ResourceProvider;
import com.synerel.sdk.makeup.android.vsface.internal.InternalFaceResourceService;
import com.synerel.sdk.makeup.android.vsface.local.LocalFaceResourceService;

public class VSFaceResourceServiceFactory {

    /**
     * Called by VSFaceBaseController.checkResource, so VSFaceResourceConfig.init must run before
     * loading starts for its values to apply.
     */
    public static VSFaceResourceService factory(Context context,
                                                @Nullable ResourceProvider resourceProvider) {
        VSFaceResourceService faceResourceService;
        // Local is handled by the default branch, which builds a LocalFaceResourceService; the
        // provider is ignored there and in the internal case.
        switch (VSFaceResourceConfig.sResourceFrom) {
            case InternalDynamic:
                faceResourceService = new InternalFaceResourceService(context,
                        VSFaceResourceConfig.sOuterSdkName, VSFaceResourceConfig.sOuterSdkVersion);
                break;
            case ExternalDynamic:
                faceResourceService = new ExternalResourceService(context,
                        VSFaceResourceConfig.sOuterSdkName, VSFaceResourceConfig.sOuterSdkVersion,
                        resourceProvider);
                break;
            default:
                faceResourceService = new LocalFaceResourceService(context,
                        VSFaceResourceConfig.sOuterSdkName, VSFaceResourceConfig.sOuterSdkVersion);
                break;
        }
        return faceResourceService;
    }
}
