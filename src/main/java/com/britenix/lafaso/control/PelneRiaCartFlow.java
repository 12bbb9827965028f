/*
 * Overrides the cart SDK's entry point. The context goes straight to the cart activity's startMe
 * helper, which decides how the cart screen is launched.
 */
package com.britenix.lafaso.control;

import android.content.Context;

import com.synerel.sdk.cart.control.CartFlow;
import com.britenix.lafaso.cart.ui.activity.PelneRiaCartMainActivity;

/**
 * Points the SDK cart entry to PelneRiaCartMainActivity.
 */
public class PelneRiaCartFlow extends CartFlow {

    @Override
    public void enterCart(Context context) {
       PelneRiaCartMainActivity.startMe(context);
    }
}
