/*
 * Saves the large and small icon URLs of each payment type in preferences, and later shows the
 * large icon in an ImageView. saveImageUrl and showPaymentImage build the same keys through
 * getBigUrlKey and getsmallUrlKey. An icon is therefore loaded from the network only after its URL
 * was saved for the same id and isPos. Otherwise a bundled drawable is chosen by id.
 */
package com.pelneria.mobile.commons.utils;

import android.widget.ImageView;

import com.pelneria.mobile.commons.reglogin.RegisterTypeResponse;
import com.pelneria.mobile.settlement.PaymentTypeBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.britenix.lafaso.R;

public class PaymentImageUtil {

	private static PaymentImageUtil paymentImageUtil;

	public static void saveImageUrl(RegisterTypeResponse.PayTypes payTypes) {

		int ispos = payTypes.isPos;
		int id = payTypes.id;
		String urlKeyB = getBigUrlKey(id, ispos);
		String urlKeyS = getsmallUrlKey(id, ispos);
		// Storing a null URL removes the key in SharedPreferences, so a later read returns the
		// empty default.
		PreferUtils.putString(urlKeyB, payTypes.iconUrlB);
		PreferUtils.putString(urlKeyS, payTypes.iconUrlS);

	}

	public static void showPaymentImage(PaymentTypeBean paymentType,
			ImageView imageView) {
		int id = paymentType.id;
		int isPos = paymentType.isPos;
		String urlKey = getBigUrlKey(id, isPos);
		String iconUrl = PreferUtils.getString(urlKey);

		// An empty string means no URL is stored, so control falls through to the bundled
		// drawables.
		if (iconUrl.length() != 0 && iconUrl != null) {
			ImageLoader.getInstance().displayImage(iconUrl, imageView);

		} else {
			if (id == 84) {
				imageView.setImageResource(R.drawable.zhifubao);
			} else if (id == 85) {
				imageView.setImageResource(R.drawable.yinlian);
			} else if (id == 1 && isPos == 1) {
				imageView.setImageResource(R.drawable.shuaka);
			} else if (id == 1 && isPos == 0) {
				imageView.setImageResource(R.drawable.xianjin);
			} else if (id == 89) {
				imageView.setImageResource(R.drawable.weixin);
			} else {
				// Resource 0 leaves the view with no image.
				imageView.setImageResource(0);
			}
		}

	}

	public static String getBigUrlKey(int id, int ispos) {
		String urlKeyB;
		// Only id 1 is split by isPos. For example, id 1 with isPos 0 gives "0_1_b", while id 84
		// gives "84_b" whatever isPos is.
		if (id == 1) {
			urlKeyB = ispos + "_" + id + "_b";
		} else {
			urlKeyB = id + "_b";
		}
		return urlKeyB;
	}

	public static String getsmallUrlKey(int id, int ispos) {
		String urlKeyS;
		if (id == 1) {
			urlKeyS = ispos + "_" + id + "_s";
		} else {
			urlKeyS = id + "_s";
		}
		return urlKeyS;
	}
}
