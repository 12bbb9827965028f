package com.pelneria.mobile.html5;

import android.text.TextUtils;

import com.britenix.lafaso.R;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.list.AddToCartResponse;

/**
 * A product's detail page: the shop's HTML5 page for the product (LOADURL_INTENT_KEY) under the
 * title given (TITLECONTENT_INTENT_KEY), with the js2java_android bridge through which the page
 * shares the product or adds it to the cart. The cart's answer (AddToCartResponse for the page's
 * one-key add, AddToCartDetailResponse for a chosen size) comes back here: the cart count and the
 * cart session are kept, a refusal is shown with the server's reason.
 */
public class ProductDetailActivity extends BasicWebviewActivity {
	/** Set while a share to WeChat started from this page is under way; WeixinShareHandle clears it. */
	public static boolean isWXShare = false;

	@Override
	protected void inflateContentViews(Object object) {
		super.inflateContentViews(object);
		if (object instanceof AddToCartResponse) {
			AddToCartResponse res = (AddToCartResponse) object;
			AddToCartResponse.AddResult added = res.data == null || res.data.isEmpty() ? null : res.data.get(0);
			String failMsg = added == null || added.badList == null || added.badList.isEmpty() ? null
					: added.badList.get(0).failMsg;
			cartAnswer(res.code, res.msg, added == null ? 0 : added.totalCount, added == null ? null : added.sessionId,
					added != null, failMsg);
		} else if (object instanceof AddToCartDetailResponse) {
			AddToCartDetailResponse res = (AddToCartDetailResponse) object;
			AddToCartDetailResponse.AddResult added = res.data == null || res.data.isEmpty() ? null : res.data.get(0);
			String failMsg = added == null || added.badList == null || added.badList.isEmpty() ? null
					: added.badList.get(0).failMsg;
			cartAnswer(res.code, res.msg, added == null ? 0 : added.totalCount, added == null ? null : added.sessionId,
					added != null, failMsg);
		}
	}

	private void cartAnswer(int code, String msg, int totalCount, String sessionId, boolean hasResult, String failMsg) {
		isLoadProgressDialog = false;
		if (code == 0 && hasResult) {
			int oldCarNum = PreferUtils.getShopCarNUm();
			setShopCarNum(totalCount);
			Tools.setCookie(this, sessionId);
			showAddShopCarEndDialog(totalCount, oldCarNum);
		} else {
			String shown = !TextUtils.isEmpty(failMsg) ? failMsg
					: TextUtils.isEmpty(msg) ? getString(R.string.shopcar_add_fail) : msg;
			showErrorDialog(getString(R.string.continue_to_buy), shown);
		}
	}
}
