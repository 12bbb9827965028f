/*
 * Maps one function-area image entry from JSON and serves it through IImageBean, in the same way
 * as the other image beans. It differs from them in keeping a beginTime, and its description is
 * the filtered title. getH5AndroidXParamJson serializes the H52NativeJumpUtil result with UGson.
 */
package com.pelneria.mobile.sale.bean;

import com.google.gson.annotations.SerializedName;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.H52NativeJumpUtil;
import com.pelneria.mobile.commons.utils.UGson;
import com.pelneria.mobile.commons.view.IImageBean;

public class FnAreas implements IImageBean {


	public String imgUrl;
	@SerializedName("imgWidth")
	public float img_weight;
	@SerializedName("imgHeight")
	public float img_height;
	public String modelId;
	public String linkType;
	public String toUrl;
	public String sequence;
	public String title;
	public long beginTime;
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
	public String getModelId() {
		return StringUtil.filterString(modelId);
	}

	@Override
	public String getId() {
		return StringUtil.filterString(linkType);
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	/**
	 * Returns linkType unfiltered, unlike getId, which filters the same field.
	 */
	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	@Override
	public String getDescription() {
		return StringUtil.filterString(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getH5AndroidXParamJson() {
		return UGson.toJson(H52NativeJumpUtil.getH52NativeJumpJson(this));
	}

	@Override
	public boolean getShowNav() {
		return showNav;
	}

}
