/*
 * Maps one focus-image entry from JSON and exposes it as an IImageBean. Its String getters return
 * filtered fields, and getH5AndroidXParamJson serializes the jump data that H52NativeJumpUtil
 * builds from this object.
 */
package com.pelneria.mobile.sale.bean;

import com.google.gson.annotations.SerializedName;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.H52NativeJumpUtil;
import com.pelneria.mobile.commons.utils.UGson;
import com.pelneria.mobile.commons.view.IImageBean;

public class Foucs implements IImageBean {

	public String imgUrl;
	/**
	 * Holds the width from the JSON key imgWidth, despite its name.
	 */
	@SerializedName("imgWidth")
	public float img_weight;
	@SerializedName("imgHeight")
	public float img_height;
	public String modelId;
	public String linkType;
	public String toUrl;
	public String sequence;
	public boolean showNav = false;


	@Override
	public float getImgWidth() {
		return img_weight;
	}

	@Override
	public float getImgHeight() {
		return img_height;
	}

	@Override
	public String getToURl() {
		return StringUtil.filterString(toUrl);
	}

	@Override
	public String getSequence() {
		return StringUtil.filterString(sequence);
	}

	@Override
	public String getImageUrl() {
		return StringUtil.filterString(imgUrl);
	}
	@Override
	public String getId() {
		// The interface id comes from linkType.
		return StringUtil.filterString(linkType);
	}
	@Override
	public String getModelId() {
		return StringUtil.filterString(modelId);
	}

	/**
	 * This bean carries no title, so the description is always null.
	 */
	@Override
	public String getDescription() {
		return null;
	}

	public String getH5AndroidXParamJson() {
		return UGson.toJson(H52NativeJumpUtil.getH52NativeJumpJson(this));
	}

	@Override
	public boolean getShowNav() {
		return showNav;
	}

}
