/*
 * Processor variant that stores half the caller's alpha in native code and doubles it on read.
 */
package com.synerel.sdk.makeup.android.internal;

import com.synerel.sdk.makeup.android.util.VSValidates;

class VSMakeupProcessorImpl extends VSMakeupProcessor {

    VSMakeupProcessorImpl(VSMakeupProcessorJNI processor) {
        super(processor);
    }

    @Override
    public void setAlpha(float alpha) {
        // For example, setAlpha(0.8) stores 0.4, and getAlpha() returns 0.8 again.
        super.setAlpha(alpha / 2f);
    }

    @Override
    public float getAlpha() {
        float alpha = super.getAlpha();
        return VSValidates.validAlphaFloat(alpha * 2f);
    }

}
