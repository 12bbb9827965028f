/*
 * Carries the parameters passed to ProductLoadCallback; only lipstick parameters exist, and they
 * are null after the no-arg constructor.
 */
package com.synerel.sdk.makeup.android.internal.parameters;

public class VSMakeupParameters {
    /**
     * 口红
     */
    public VSLipstickParameters lipstickParameters;

    public VSMakeupParameters() {}

    public VSMakeupParameters(VSLipstickParameters lipstickParameters) {
        this.lipstickParameters = lipstickParameters;
    }
}
