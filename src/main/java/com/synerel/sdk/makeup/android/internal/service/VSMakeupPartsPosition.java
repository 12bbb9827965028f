/*
 * Maps numeric part codes to makeup parts; the only part is lipstick, with code 1.
 */
package com.synerel.sdk.makeup.android.internal.service;

public enum VSMakeupPartsPosition {
    Lipstick(1);

    private int mIdx = -1;

    VSMakeupPartsPosition(int idx) {
        mIdx = idx;
    }

    public int idx() {
        return mIdx;
    }

    /**
     * Scans linearly; an unknown code such as 0 or -1 returns null instead of throwing.
     */
    public static VSMakeupPartsPosition of(int idx) {
        for (VSMakeupPartsPosition partsPosition : values()) {
            if (partsPosition.mIdx == idx) {
                return partsPosition;
            }
        }
        return null;
    }
}
