/*
 * Holds one product's search-list data, mostly as strings: ids, names, prices, image paths, stock
 * and sale flags, promotion tags, labels, superscripts and descriptions. Each setter stores the
 * given value or list reference as it is, so a caller that later changes a list it passed in
 * changes this object too. The only derived value is isSaleOut, which turns the raw saleOut text
 * into a boolean. ProductItem pairs an instance with a GoodsStock. ProductitemDataBinder reads
 * name, brandName, both prices, image, labels, superScripts and the sold-out flag to fill a list
 * row.
 */
package com.jalsalia.search.model.entity;

import android.text.TextUtils;

import com.britenix.lafaso.search.model.entity.SuperScript;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfo {
	private String gid;
	private String name;
    /** 品牌Id*/
	private String brandId;
	/** 品牌名*/
	private String brandName;
    /** 促销价 */
	private String jalsaliaPrice;
    /** 市场价 */
	private String marketPrice;
    /** 组图图片路径，有分隔符  ”;“*/
	private String image;
	private String imgPre;
	private List<String> smallImage;
	private List<String> middleImage;
	private List<String> largeImage;
	/**
	 * Declared as ArrayList rather than List, so getWarehouses and setWarehouses both expose and
	 * require that concrete type.
	 */
	private ArrayList<String> warehouses;
	/** 湘妃品牌code */
	private String brandStoreSn;
    /** 商品所属二级类别id，在品牌馆下，指isSoH品牌馆二级类别ID集合，多个ID，冒号分隔 */
	private String newCatId;
	
	/**橱窗图*/
	private String dcImageURL;
	
	private String sn;
	private String sizeTableHtml;
	private String agio;
	private String discount;
	/**
	 * Kept as raw text and read only through isSaleOut; there is no plain getter for it.
	 */
	private String saleOut;
	private String categoryName;
	
	private String afterSaleInstruction;//售后说明
	private List<GoodsPms> pmsList;//促销标签
	private String pmsActivityTips;
	private List<Label> labels;//面签标签
	private String weight;
	private List<SuperScript> superScripts;
	/**
	 * ProductitemDataBinder loads the row picture from the image field, not from this one.
	 */
	private String imagePrefixURL;
	private String sellTimeFrom;//搜索加入购物车字段
	private String sellTimeTo;//搜索加入购物车字段
	private List<GoodDescription> descriptions;//搜索商品描述
	private String favorite;
	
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
	/**
	 * ProductitemDataBinder passes this value straight to the image loader as the row picture's
	 * URL.
	 */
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
	 * Null or empty text gives false; otherwise the result is true only for "true" in any letter
	 * case. For example, "TRUE" gives true, while "1" or "yes" give false. ProductitemDataBinder
	 * uses it to show the sold-out badge and to disable the cart icon.
	 */
	public boolean isSaleOut() {
		return TextUtils.isEmpty(saleOut) ? false : saleOut.equalsIgnoreCase("true");
	}
	/**
	 * Any text other than a case-insensitive "true" reads back through isSaleOut as not sold out.
	 */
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
	/**
	 * ProductitemDataBinder checks only the first entry, comparing its name with the flash-sale
	 * string.
	 */
	public List<Label> getLabels() {
		return labels;
	}
	public void setLabels(List<Label> labels) {
		this.labels = labels;
	}
	public List<GoodDescription> getDescriptions() {
		return descriptions;
	}
	/**
	 * ProductitemDataBinder shows these as row tags only when the list holds one to three entries.
	 */
	public List<SuperScript> getSuperScripts() {
		return superScripts;
	}
	public void setSuperScripts(List<SuperScript> superScripts) {
		this.superScripts = superScripts;
	}
}
