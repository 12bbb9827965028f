/*
 * Image entry exposed through IImageBean: the setters store raw values, and the URL, image, model
 * id and id getters return them through StringUtil.filterString. getId returns linkType, while
 * getSequence and getDescription always return an empty string. navStatus has no setter here, so a
 * newly built instance reports false from getShowNav.
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.view.IImageBean;

import java.io.Serializable;

public class PicItem implements IImageBean, Serializable
{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = 8375100350540761456L;
	/** 类型 */
	private String linkType;
	/** 模块ID */
	private String modelId;
	/** 图片宽度 */
	private float imgWidth;
	/** 图片高度 */
	private float imgHeight;
	/** 活动连接地址 */
	private String toUrl;
	/** 活动图片URL */
	private String imgUrl;

	/** 是否显示底部导航字 */
	private boolean navStatus;

	public PicItem()
	{
	}

	public String getLinkType()
	{
		return linkType;
	}

	public void setLinkType(String linkType)
	{
		this.linkType = linkType;
	}

	public void setModelId(String modelId)
	{
		this.modelId = modelId;
	}

	public void setToUrl(String toUrl)
	{
		this.toUrl = toUrl;
	}

	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	public void setImgHeight(float imgHeight)
	{
		this.imgHeight = imgHeight;
	}

	public void setImgWidth(float imgWidth)
	{
		this.imgWidth = imgWidth;
	}

	@Override
	public float getImgWidth()
	{
		return imgWidth;
	}

	@Override
	public float getImgHeight()
	{
		return imgHeight;
	}

	@Override
	public String getToURl()
	{
		return StringUtil.filterString(toUrl);
	}

	@Override
	public String getSequence()
	{
		return "";
	}

	@Override
	public String getImageUrl()
	{
		return StringUtil.filterString(imgUrl);
	}

	@Override
	public String getModelId()
	{
		return StringUtil.filterString(modelId);
	}

	@Override
	public String getDescription()
	{
		return "";
	}

	@Override
	public String getId()
	{
		return StringUtil.filterString(linkType);
	}

	@Override
	public boolean getShowNav()
	{
		return this.navStatus;
	}
}
