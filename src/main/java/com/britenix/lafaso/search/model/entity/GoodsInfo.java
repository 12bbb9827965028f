/*
 * Carries one product's details as strings with plain getters and setters, plus lists of GoodsPms,
 * Label, GoodDescription and SuperScript entries and three image lists by size. Prices, discount,
 * weight and sell times stay raw strings, so any parsing into numbers or dates falls to callers.
 * Only saleOut is interpreted: isSaleOut turns it into a boolean, and no getter returns the raw
 * string.
 */
package com.britenix.lafaso.search.model.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfo 
{

	private String gid;
	private String name;
	private String brandId;
	private String jalsaliaPrice ;
	private String marketPrice;
	private String image;
	private String imgPre;
	/**
	 * Declared as ArrayList, unlike the other lists, so setWarehouses accepts only an ArrayList
	 * and callers holding a plain List must convert first.
	 */
	private ArrayList<String> warehouses;
	private String brandStoreSn;
	private String newCatId;
	private String sn;
	private String sizeTableHtml;
	private String agio;
	private String discount;
	/**
	 * Kept as the raw string set through setSaleOut and read back only through isSaleOut.
	 */
	private String saleOut;
	private String categoryName;
	private String dcImageURL;
	private String afterSaleInstruction;
	/**
	 * The three size lists are independent; nothing here checks that they match in length or
	 * order.
	 */
	private List<String> smallImage;
	private List<String> middleImage;
	private List<String> largeImage;
	private String pmsActivityTips;
	private String weight;
	private String imagePrefixURL;
	private String sellTimeFrom;
	private String sellTimeTo;
	private String favorite;
	private String brandName;

	/**
	 * Every list field stays null until its setter runs, and each getter returns the stored list
	 * itself, so callers must handle null and any change they make alters this object.
	 */
	private List<GoodsPms> pmsList;

	private List<Label> labels;

	private List<GoodDescription> descriptions;

	private List<SuperScript> superScripts;

	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBrandId() {
		return brandId;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	/**
	 * Price getters return the stored strings unchanged, with no numeric check or formatting.
	 */
	public String getJalsaliaPrice() {
		return jalsaliaPrice;
	}
	public void setJalsaliaPrice(String jalsaliaPrice) {
		this.jalsaliaPrice = jalsaliaPrice;
	}
	public String getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getImgPre() {
		return imgPre;
	}
	public void setImgPre(String imgPre) {
		this.imgPre = imgPre;
	}
	public ArrayList<String> getWarehouses() {
		return warehouses;
	}
	public void setWarehouses(ArrayList<String> warehouses) {
		this.warehouses = warehouses;
	}
	public String getBrandStoreSn() {
		return brandStoreSn;
	}
	public void setBrandStoreSn(String brandStoreSn) {
		this.brandStoreSn = brandStoreSn;
	}
	public String getNewCatId() {
		return newCatId;
	}
	public void setNewCatId(String newCatId) {
		this.newCatId = newCatId;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getSizeTableHtml() {
		return sizeTableHtml;
	}
	public void setSizeTableHtml(String sizeTableHtml) {
		this.sizeTableHtml = sizeTableHtml;
	}
	/**
	 * Both agio and discount are kept as separate raw strings with no link between them in this
	 * class.
	 */
	public String getAgio() {
		return agio;
	}
	public void setAgio(String agio) {
		this.agio = agio;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	/**
	 * Returns true only when saleOut equals "true" ignoring case, so "TRUE" and "True" count;
	 * null, empty, "1" and "yes" all give false. TextUtils.isEmpty catches null before
	 * equalsIgnoreCase is called.
	 */
	public boolean isSaleOut() {
		return (TextUtils.isEmpty(saleOut)) ? false : saleOut.equalsIgnoreCase("true");
	}
	public void setSaleOut(String saleOut) {
		this.saleOut = saleOut;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getDcImageURL() {
		return dcImageURL;
	}
	public void setDcImageURL(String dcImageURL) {
		this.dcImageURL = dcImageURL;
	}
	public String getAfterSaleInstruction() {
		return afterSaleInstruction;
	}
	public void setAfterSaleInstruction(String afterSaleInstruction) {
		this.afterSaleInstruction = afterSaleInstruction;
	}
	public List<String> getSmallImage() {
		return smallImage;
	}
	public void setSmallImage(List<String> smallImage) {
		this.smallImage = smallImage;
	}
	public List<String> getMiddleImage() {
		return middleImage;
	}
	public void setMiddleImage(List<String> middleImage) {
		this.middleImage = middleImage;
	}
	public List<String> getLargeImage() {
		return largeImage;
	}
	public void setLargeImage(List<String> largeImage) {
		this.largeImage = largeImage;
	}
	public String getPmsActivityTips() {
		return pmsActivityTips;
	}
	public void setPmsActivityTips(String pmsActivityTips) {
		this.pmsActivityTips = pmsActivityTips;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getImagePrefixURL() {
		return imagePrefixURL;
	}
	public void setImagePrefixURL(String imagePrefixURL) {
		this.imagePrefixURL = imagePrefixURL;
	}
	/**
	 * Sell times are returned exactly as stored; no format is checked or converted here.
	 */
	public String getSellTimeFrom() {
		return sellTimeFrom;
	}
	public void setSellTimeFrom(String sellTimeFrom) {
		this.sellTimeFrom = sellTimeFrom;
	}
	public String getSellTimeTo() {
		return sellTimeTo;
	}
	public void setSellTimeTo(String sellTimeTo) {
		this.sellTimeTo = sellTimeTo;
	}
	/**
	 * Returned as the raw string; unlike saleOut, no boolean conversion is applied.
	 */
	public String getFavorite() {
		return favorite;
	}
	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setDescriptions(List<GoodDescription> descriptions) {
		this.descriptions = descriptions;
	}

	public List<GoodsPms> getPmsList() {
		return pmsList;
	}

	public void setPmsList(List<GoodsPms> pmsList) {
		this.pmsList = pmsList;
	}

	public List<Label> getLabels() {
		return labels;
	}

	public void setLabels(List<Label> labels) {
		this.labels = labels;
	}

	public List<GoodDescription> getDescriptions() {
		return descriptions;
	}

	public List<SuperScript> getSuperScripts() {
		return superScripts;
	}

	public void setSuperScripts(List<SuperScript> mSuperScripts) {
		this.superScripts = mSuperScripts;
	}
}
