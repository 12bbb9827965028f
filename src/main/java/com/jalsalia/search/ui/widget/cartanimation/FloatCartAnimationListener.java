/*
 * Callback run when a floating add-to-cart animation has finished.
 */
package com.jalsalia.search.ui.widget.cartanimation;

public interface FloatCartAnimationListener {
    void onAnimationFinish();
}
