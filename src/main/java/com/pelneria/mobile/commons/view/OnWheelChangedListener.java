package com.pelneria.mobile.commons.view;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positioned is changed
 *
 */
public interface OnWheelChangedListener {

    /**
     * The arguments come in old-then-new order, so swapping them reverses the reported change.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
