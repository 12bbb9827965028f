package com.pelneria.mobile.html5;

import com.pelneria.mobile.home.MallActivity;
import com.pelneria.mobile.home.jump.BrandActivity;
import com.pelneria.mobile.home.jump.RecommActivity;
import com.pelneria.mobile.home.jump.RichActivity;
import com.pelneria.mobile.home.jump.SolutionActivity;
import com.pelneria.mobile.search.SearchActivity;

/**
 * An entry of the mall home's operations area, by its type: 0 the search bar, 1 the mall home, 3
 * the brand street, 4 a special (rich) page, 5 a beauty solution page, 6 the recommendations. The
 * page's address and title come with the H5 call.
 */
public class HomeNativeIntentData extends NativeIntentData {
	private static final long serialVersionUID = 2370713522684817715L;

	public final int type;

	public HomeNativeIntentData(int type) {
		super();
		this.type = type;
		className = classFor(type);
	}

	private static String classFor(int type) {
		switch (type) {
		case 0:
			return SearchActivity.class.getName();
		case 1:
			return MallActivity.class.getName();
		case 3:
			return BrandActivity.class.getName();
		case 4:
			return RichActivity.class.getName();
		case 5:
			return SolutionActivity.class.getName();
		case 6:
			return RecommActivity.class.getName();
		default:
			return "";
		}
	}
}
