/*
 * Bean subtype for a tip row in the preheat list, drawn only as a background resource id, which
 * defaults to -1.
 */
package com.pelneria.mobile.mylefeng;

/**
 * 预热关注-提示bean
 * 
 * 
 */
public class AttentionPreheatTipBean extends AttentionPreheatBean {
	private int titleImgId;

	public AttentionPreheatTipBean() {
		super();
		titleImgId = -1;
	}

	public int getTitleImgId() {
		return titleImgId;
	}

	public void setTitleImgId(int data) {
		this.titleImgId = data;
	}

}
