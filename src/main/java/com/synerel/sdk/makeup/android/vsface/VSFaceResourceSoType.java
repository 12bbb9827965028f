package com.synerel.sdk.makeup.android.vsface;

/**
 * @see VSFaceResourceConfig
 */

public enum VSFaceResourceSoType {
    /**
     * Selects which model file names VSFaceResourceService expects. SDM is the default.
     */
    SDM,/*Supervised Descent Method*/
    TensorFlow
}
