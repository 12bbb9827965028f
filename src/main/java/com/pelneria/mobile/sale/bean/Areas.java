/*
 * Holds one sale area from JSON and presents it as an IImageBean: promImg is the picture, imgWidth
 * is the width, the height is fixed at 0, and model id, link URL and description are null.
 * getH5Json packs the id, name, end time and promDesc into an H5AndroidXParam and returns it as a
 * JSON string through UGson.
 */
package com.pelneria.mobile.sale.bean;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.UGson;
import com.pelneria.mobile.commons.view.IImageBean;
import com.pelneria.mobile.html5.H5AndroidXParam;

public class Areas implements IImageBean {

	public String id;

	public long endTime;
	public String weight;
	public long beginTime;
	public String logoImg;
	public String promImg;
	public String promDesc;
	public String soldSoon;
	public String name;

	public String cityIds;

	public String sequence;
	/**
	 * Stored as an int and widened to float by getImgWidth.
	 */
	public int imgWidth;
	public boolean showNav = false;

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}



	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public String getLogoImg() {
		return logoImg;
	}

	public void setLogoImg(String logoImg) {
		this.logoImg = logoImg;
	}

	public String getPromImg() {
		return promImg;
	}

	public void setPromImg(String promImg) {
		this.promImg = promImg;
	}

	public String getPromDesc() {
		return promDesc;
	}

	public void setPromDesc(String promDesc) {
		this.promDesc = promDesc;
	}

	public String getSoldSoon() {
		return soldSoon;
	}

	public void setSoldSoon(String soldSoon) {
		this.soldSoon = soldSoon;
	}

	public String getCityIds() {
		return cityIds;
	}

	public void setCityIds(String cityIds) {
		this.cityIds = cityIds;
	}

	/**
	 * The image shown is promImg; logoImg is not used by any IImageBean method.
	 */
	@Override
	public String getImageUrl() {
		return promImg;
	}

	@Override
	public float getImgHeight() {
		// Always 0, so any height has to come from the caller or the image itself.
		return 0;
	}

	@Override
	public float getImgWidth() {
		return imgWidth;
	}

	@Override
	public String getModelId() {
		return null;
	}

	@Override
	public String getSequence() {
		return StringUtil.filterString(sequence);
	}

	@Override
	public String getToURl() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}

	/**
	 * The command joins five pipe-separated parts: a fixed tag, id, name, endTime and promDesc.
	 * For example, id "12", name "Shoes", endTime 1000 and promDesc "x" give
	 * "H5_2_Android_SingleProductSale|12|Shoes|1000|x" when filterString leaves those values
	 * unchanged. promDesc is concatenated without filtering, so a null value appears as the text
	 * "null". The order and url fields both receive the filtered id.
	 */
	public String getH5Json() {
		H5AndroidXParam h5AndroidXParam = new H5AndroidXParam();
		h5AndroidXParam
				.setCommand("H5_2_Android_SingleProductSale|"
						+ StringUtil.filterString(id) + "|"
						+ StringUtil.filterString(name) + "|" + endTime + "|"
						+ promDesc);
		h5AndroidXParam.setOrder(StringUtil.filterString(id));
		h5AndroidXParam.setSequence(getSequence());
		h5AndroidXParam.setPromDesc(promDesc);
		h5AndroidXParam.setTime(endTime);
		h5AndroidXParam.setTitle(StringUtil.filterString(name));
		h5AndroidXParam.setUrl(StringUtil.filterString(id));
		return UGson.toJson(h5AndroidXParam);
	}

	@Override
	public boolean getShowNav() {
		return showNav;
	}

}
