package com.pelneria.mobile.html5;

/**
 * A product's detail page: the shop's HTML5 page for the product (LOADURL_INTENT_KEY) under the
 * title given (TITLECONTENT_INTENT_KEY), with the js2java_android bridge through which the page
 * adds the product to the cart, shares it, or opens other screens.
 */
public class ProductDetailActivity extends BasicWebviewActivity {
	/** Set while a share to WeChat started from this page is under way; WeixinShareHandle clears it. */
	public static boolean isWXShare = false;
}
