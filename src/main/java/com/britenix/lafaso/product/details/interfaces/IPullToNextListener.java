/*
 * Listener with a single no-argument callback that takes the view to the top.
 */
package com.britenix.lafaso.product.details.interfaces;

public interface IPullToNextListener {

    void goToTop();
}
