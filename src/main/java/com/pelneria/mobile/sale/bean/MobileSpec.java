package com.pelneria.mobile.sale.bean;

import java.util.List;

/**
 * The "mobile only" section of the sale home: its title and the adverts in it.
 */
public class MobileSpec {
	private static final int COLOR_RED = 1;
	public String title;
	public int titleColor;
	public List<ADItem> adList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ADItem> getAdList() {
		return adList;
	}

	public void setAdList(List<ADItem> adList) {
		this.adList = adList;
	}

	/** Only the value 1 counts as red. */
	public boolean isRedColor() {
		return titleColor == COLOR_RED;
	}
}
