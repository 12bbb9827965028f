package com.britenix.lafaso.search.model.entity;

/**
 * A third-level category offered by the search filter, and whether the user has ticked it.
 */
public class ThridCartSizeModel {
	private String thirdCatName;
	private boolean isChecked;

	public String getThirdCatName() {
		return thirdCatName;
	}

	public void setThirdCatName(String thirdCatName) {
		this.thirdCatName = thirdCatName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}
}
