package com.pelneria.mobile.sale.bean;

/**
 * The title of the sale home's product section (JSON key productsSpec).
 */
public class JXDPTitleInfo {
	private static final int COLOR_RED = 1;
	public String title;
	public int titleColor;

	public String getTitle() {
		return title;
	}

	/** Only the value 1 counts as red. */
	public boolean isRedColor() {
		return titleColor == COLOR_RED;
	}
}
