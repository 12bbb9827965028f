/*
 * Maps promotion type codes to label text, and sorts a list of those codes numerically for
 * display.
 */
package com.pelneria.mobile.commons.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PromotionUtil {
	public static final int XIANLIANG = -88;
	public static final int ZHIJIANG = -99;
	public static final int MAIZENG = 1;
	public static final int ZHEKOU = 2;
	public static final int MANJIAN = 3;
	public static final int MANZENG = 4;

	public static void setTypeIcon(Context context, String strType,
			TextView aBtntype) {
		// Type 6 has no case here, so it hides the view just as unknown codes do. An unparsable
		// strType throws NumberFormatException.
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
		default:
			aBtntype.setVisibility(View.INVISIBLE);
		}
	}

	public static ArrayList<String> lableCompare(String[] typeStr) {
		ArrayList<String> lable = new ArrayList<String>();
		for (int i = 0; i < typeStr.length; i++) {
			lable.add(typeStr[i]);
		}

		// Each code is parsed as a Double, so "10" sorts after "4". A non-numeric entry throws
		// during the sort.
		Collections.sort(lable, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return new Double((String) lhs)
						.compareTo(new Double((String) rhs));
			}
		});
		// Only the first element is checked, so "-88" is dropped only when it is the smallest.
		// With "-99" present, as in {"-88","-99"}, it stays. An empty input throws here.
		if (lable.get(0).equals("-88")) {
			lable.remove(0);
		}
		return lable;
	}
}
