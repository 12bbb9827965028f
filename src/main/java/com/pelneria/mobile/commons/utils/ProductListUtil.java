/*
 * Shows a promotion label for a numeric type code, and picks the price string a product list row
 * uses as its line price. Unlike PromotionUtil, setTypeIcon here also has a label for type 6.
 */
package com.pelneria.mobile.commons.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.list.IProductBean;
import com.britenix.lafaso.R;

public class ProductListUtil {
	public static final int XIANLIANG = -88;
	public static final int ZHIJIANG = -99;
	public static final int MAIZENG = 1;
	public static final int ZHEKOU = 2;
	public static final int MANJIAN = 3;
	public static final int MANZENG = 4;
	public static final int M_JIAN_N_ZHE = 6;

	public static void setTypeIcon(Context context, String strType,
			TextView aBtntype) {
		// strType must parse as an int, or a NumberFormatException is thrown. Known types only set
		// the text and leave visibility as it was, while any other code hides the view.
		switch (Integer.parseInt(strType)) {
		case MAIZENG:
			aBtntype.setText(context.getString(R.string.maizeng));
			break;
		case ZHEKOU:
			aBtntype.setText(context.getString(R.string.zhekou1));
			break;
		case XIANLIANG:
			aBtntype.setText(context.getString(R.string.xianliang));
			break;
		case ZHIJIANG:
			aBtntype.setText(context.getString(R.string.zhijiang));
			break;
		case MANZENG:
			aBtntype.setText(context.getString(R.string.manzeng));
			break;
		case MANJIAN:
			aBtntype.setText(context.getString(R.string.manjian));
			break;
		case M_JIAN_N_ZHE:
			aBtntype.setText(context.getString(R.string.duojianzhekou));
			break;
		default:
			aBtntype.setVisibility(View.INVISIBLE);
		}
	}

	public static String getLinePrice(IProductBean iProductBean) {
		String linePrice = "";
		// When one price is blank, the other is returned without filtering.
		if (StringUtil.isBlank(iProductBean.getOrgiPrice())) {
			linePrice = iProductBean.getMarketPrice();
		} else if (StringUtil.isBlank(iProductBean.getMarketPrice())) {
			linePrice = iProductBean.getOrgiPrice();
		} else if (-1 == iProductBean.getEndTimeMillis()
				|| -1 == iProductBean.getServTimeMillis()) {
			if (iProductBean.getIsSpecPrice())
				linePrice = StringUtil.filterString(iProductBean.getOrgiPrice());
			else
				linePrice = StringUtil.filterString(iProductBean
						.getMarketPrice());
		} else {
			// The original price is used only if getIsSpecPrice is true and the end time is later
			// than the server time. For example, end 5000 with server 3000 gives the original
			// price, while end 3000 with server 5000 gives the market price.
			if (iProductBean.getIsSpecPrice()
					&& iProductBean.getEndTimeMillis()
							- iProductBean.getServTimeMillis() > 0)
				linePrice = StringUtil.filterString(iProductBean.getOrgiPrice());
			else
				linePrice = StringUtil.filterString(iProductBean
						.getMarketPrice());
		}
		return linePrice;
	}
}
