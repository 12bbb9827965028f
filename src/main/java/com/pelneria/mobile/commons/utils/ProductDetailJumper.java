/*
 * Opens the product detail screen for either a gift bag or an ordinary product. Both paths
 * retarget the calling activity's own intent to ProductDetailActivity and fill in the page URL and
 * title. They optionally attach the BI path, record a click event, and then start the activity.
 */
package com.pelneria.mobile.commons.utils;

import android.content.Intent;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.britenix.lafaso.R;

public class ProductDetailJumper {
	
	public static void jump2Detail(BasicActivity activity,long id,boolean isGiftBag,boolean isPutBIPath,String extend){
		if(isGiftBag){
			jump2GiftBag(activity, id, isPutBIPath);
		}
		else{
			jump2GoodsDetail(activity, id, isPutBIPath, extend);
		}
	}
	
	private static void jump2GoodsDetail(BasicActivity activity,long pid,boolean isPutBIPath,String extend){
		// Reuses the intent that launched the current activity. Its existing extras travel along
		// to the detail screen, and this activity's intent object is changed in place.
		Intent intent = activity.getIntent();
		intent.setClass(activity, ProductDetailActivity.class);
		intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_PRODUCTDETAIL + pid);
		intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY, activity.getResources().getString(R.string.productdetail));
		if(isPutBIPath){
			activity.putBiPath(intent, null, String.valueOf(pid));
		}
		// The event is recorded before startActivity, so it is logged even if the launch does not
		// complete.
		MALLBI.getInstance(activity).event_dianjijinruputongshangpinxiangqing(String.valueOf(pid), "", extend);
		activity.startActivity(intent);
	}
	
	private static void jump2GiftBag(BasicActivity activity,long giftPackId,boolean isPutBIPath){
		Intent intent = activity.getIntent();
		intent.setClass(activity, ProductDetailActivity.class);
		// The gift bag uses a different URL base and title string from the ordinary product page.
		intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_BEAUTIFUL + giftPackId);
		intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY, activity.getResources().getString(R.string.gift_name));
		if(isPutBIPath){
			activity.putBiPath(intent, null, String.valueOf(giftPackId));
		}
		MALLBI.getInstance(activity).event_dianjijinrulibaoshangpinxiangqing(String.valueOf(giftPackId));
		activity.startActivity(intent);
	}
}
