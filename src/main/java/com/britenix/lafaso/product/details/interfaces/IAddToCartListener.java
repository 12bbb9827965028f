/*
 * Callback taking a View and a string named catId after a successful add.
 */
package com.britenix.lafaso.product.details.interfaces;

import android.view.View;

public interface IAddToCartListener {
    void addCartSuccess(View view,String catId);
}
