/*
 * Describes a titled block of Areas from JSON, with a title colour code and a flag for whether
 * more areas exist.
 */
package com.pelneria.mobile.sale.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewSpec {
	public String title;
	public int titleColor;
	/**
	 * Code 1 is the only titleColor value that isRedColor treats as red.
	 */
	private final int COLOR_RED = 1;
	
	/**
	 * Defaults to true, so it stays true when the JSON omits the key, since Gson builds the object
	 * with the no-argument constructor.
	 */
	public boolean hasMoreArea = true;

	/**
	 * Filled from the JSON key "areas".
	 */
	@SerializedName("areas")
	public List<Areas> dataList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public List<Areas> getDataList() {
		return dataList;
	}

	public void setDataList(List<Areas> dataList) {
		this.dataList = dataList;
	}

	public boolean isRedColor() {
		return titleColor == COLOR_RED;
	}

	public boolean isHasMoreArea() {
		return hasMoreArea;
	}

	public void setHasMoreArea(boolean hasMoreArea) {
		this.hasMoreArea = hasMoreArea;
	}

}
