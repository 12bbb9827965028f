/*
 * Two-value enum separating a colour level from a size level.
 */
package com.pelneria.mobile.commons.shoppop;

public enum ViewLevel {
    COLORLEVEL(), SIZELEVEL();

    ViewLevel() {

    }
}
