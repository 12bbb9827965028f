/*
 * Cart screen activity on top of the SDK CartMainActivity that records a page-view statistics
 * event each time it starts.
 */
package com.britenix.lafaso.cart.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

public class PelneRiaCartMainActivity extends CartMainActivity{
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, PelneRiaCartMainActivity.class)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

	@Override
	protected void onStart() {
		super.onStart();
		cpPageCart();
	}
	
	protected void cpPageCart() {
	    String cartIdStr =  Cart.getCartId(); 
	    // With no cart yet, the event still carries a cart_id, set to -99 instead of an empty
	    // value.
	    if(TextUtils.isEmpty(cartIdStr)) {
	        cartIdStr = "-99";
	    }
	    
	    CpPage mPage = new CpPage(CpConfig.page_prefix + "cart");
		CpPage.property(mPage, "{\"cart_id\":\"" + cartIdStr  + "\"}");
		CpPage.enter(mPage);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
}
