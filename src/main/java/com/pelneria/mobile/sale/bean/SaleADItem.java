/*
 * Wraps an ADItem, an optional title and a colour code so an ad can sit in a SaleProduct list.
 */
package com.pelneria.mobile.sale.bean;

public class SaleADItem extends SaleProduct {

	private ADItem adItem = null;
	private String title = null;
	private int titleColor = -1;

	public SaleADItem(String title, ADItem adItem, int titleColor) {
		this.title = title;
		this.adItem = adItem;
		this.titleColor = titleColor;
	}

	public SaleADItem(ADItem adItem) {
		// Leaves the title null and uses colour 0; both constructors replace the -1 field default.
		this(null, adItem, 0);
	}

	public String getTitle() {
		return title;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public ADItem getAdItem() {
		return adItem;
	}

}
