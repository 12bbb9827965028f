/*
 * Holds one ad image slot read from JSON by Gson, with widths and heights mapped from the keys
 * imgWidth and imgHeight. It is exposed through IImageBean: the String getters pass their field
 * through StringUtil.filterString, while size, description and showNav come back as stored.
 * getH5AndroidXParamJson hands the whole object to H52NativeJumpUtil and serializes the result
 * with UGson.
 */
package com.pelneria.mobile.sale.bean;

import com.google.gson.annotations.SerializedName;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.H52NativeJumpUtil;
import com.pelneria.mobile.commons.utils.UGson;
import com.pelneria.mobile.commons.view.IImageBean;

import java.io.Serializable;

public class AdAreas implements IImageBean, Serializable{
	/**
	 * Fixed version id, so Java serialization keeps reading earlier serialized copies after fields
	 * are added.
	 */
	private static final long serialVersionUID = 8980992301401966519L;
	public String imgUrl;
	public String modelId; 
	public String linkType;
	public String toUrl;
	public String sequence;
	/**
	 * The JSON key differs from the field name, so without this annotation Gson would leave the
	 * width at 0.
	 */
	@SerializedName("imgWidth")
	public float img_width;
	@SerializedName("imgHeight")
	public float img_height;
	public String title;
	public boolean showNav = false;
	
	@Override
	public float getImgWidth() {
		return img_width;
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
		public String getModelId() {
			return StringUtil.filterString(modelId);
		}
	@Override
	public String getId() {
		return StringUtil.filterString(linkType);
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}
	public void setToUrl(String toUrl) {
		this.toUrl = toUrl;
	}
	/**
	 * Despite the "weight" spelling, this sets the width that getImgWidth returns.
	 */
	public void setImg_weight(float img_weight) {
		this.img_width = img_weight;
	}
	public void setImg_height(float img_height) {
		this.img_height = img_height;
	}
	@Override
	public String getDescription() {
		return title;
	}

	public String getH5AndroidXParamJson() {
		return UGson.toJson(H52NativeJumpUtil.getH52NativeJumpJson(this));
	}

	@Override
	public boolean getShowNav() {
		return showNav;
	}

}
