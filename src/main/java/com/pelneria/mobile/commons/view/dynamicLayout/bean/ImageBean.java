/*
 * Holds one image entry for a dynamic layout: link target, sort key, image address, width, height,
 * model id and id, all read through IImageBean getters. The constructor sets the fields once, and
 * only showNav changes later, through setShowNav.
 */
package com.pelneria.mobile.commons.view.dynamicLayout.bean;

import com.pelneria.mobile.commons.view.IImageBean;

import java.io.Serializable;

public class ImageBean implements IImageBean, Serializable{
	/**
	 * Kept fixed so serialized instances still load after the class changes, since Java
	 * serialization checks this value.
	 */
	private static final long serialVersionUID = 686319165305000637L;
	// 跳转url
	private String url;
	// 排序号
	private String sequence;
	// 图片地址
	private String imageUrl;
	// 图片宽度
	private float imageWidth;
	// 图片高度
	private float imageHeight;

	private String modelId;
	
	private String id;
	
	private boolean showNav = false;

	/**
	 * Leaves every string null, both sizes 0 and showNav false.
	 */
	public ImageBean() {
	};

	public ImageBean(String url, String sequence, String imageUrl,
			float imageWidth, float imageHeight, String modelId, String id) {
		this.url = url;
		this.sequence = sequence;
		this.imageUrl = imageUrl;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.modelId = modelId;
		this.id = id;
	}

	public String getToURl() {
		return url;
	}

	public String getSequence() {
		return sequence;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public float getImgWidth() {
		return imageWidth;
	}

	public float getImgHeight() {
		return imageHeight;
	}

	@Override
	public String getModelId() {
		return modelId;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getDescription() {
		// No description is stored, so this is always null.
		return null;
	}

	public void setShowNav(boolean flag) {
		showNav = flag;
	}
	
	@Override
	public boolean getShowNav() {
		return showNav;
	}
}
