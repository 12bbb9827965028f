/*
 * Product bean for one item on the attention-preheat list, exposed to shared list code through
 * IProductBean. Every String getter passes its field through StringUtil.filterString instead of
 * returning it raw. Numeric and list fields are returned as stored. The special-price flag and end
 * time are exposed twice: by their own getters and by the IProductBean methods getIsSpecPrice and
 * getEndTimeMillis.
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.list.IProductBean;

import java.util.ArrayList;

public class AttentionPreheatBean implements IProductBean{

	private String id;
	private String type;
	private String startTime;
	private String endTime;
	private int weight;
	private String skuId;
	private String salePrice;// 现价
	private String marketPrice;
	private String title;
	private int orderSource;
	private String intensity;//气场强度
	/**
	 * setItems stores the given list and getItems returns that same instance, so callers share it
	 * with the bean.
	 */
	private ArrayList<PicItem> items;
	private boolean specPrice;// 是否是特价
	private String orgiPrice;// 原价
	private long priceChgBeginTime;// 特价开始时间
	private long priceChgEndTime;// 特卖结束时间
	/**
	 * Defaults to -1 rather than 0 until setServTimeMillis is called, and getServTimeMillis
	 * returns it unchanged.
	 */
	private long servTimeMillis = -1;
	
	public void setServTimeMillis(long servTimeMillis) {
		this.servTimeMillis = servTimeMillis;
	}
	@Override
	public long getServTimeMillis() {
		return servTimeMillis;
	}
	
	public String getId() {
		return StringUtil.filterString(id);
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return StringUtil.filterString(type);
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStartTime() {
		return StringUtil.filterString(startTime);
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return StringUtil.filterString(endTime);
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public int getWeight() {
		return weight;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public boolean isSpecPrice() {
		return specPrice;
	}
	public void setSpecPrice(boolean specPrice) {
		this.specPrice = specPrice;
	}
	/**
	 * Part of IProductBean, like getMarketPrice, and filtered the same way as the other String
	 * getters.
	 */
	@Override
	public String getOrgiPrice() {
		return StringUtil.filterString(orgiPrice);
	}
	public void setOrgiPrice(String orgiPrice) {
		this.orgiPrice = orgiPrice;
	}
	public long getPriceChgBeginTime() {
		return priceChgBeginTime;
	}
	public void setPriceChgBeginTime(long priceChgBeginTime) {
		this.priceChgBeginTime = priceChgBeginTime;
	}
	public long getPriceChgEndTime() {
		return priceChgEndTime;
	}
	public void setPriceChgEndTime(long priceChgEndTime) {
		this.priceChgEndTime = priceChgEndTime;
	}
	public String getSkuId() {
		return StringUtil.filterString(skuId);
	}
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	public String getSalePrice() {
		return StringUtil.filterString(salePrice);
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
	@Override
	public String getMarketPrice() {
		return StringUtil.filterString(marketPrice);
	}
	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
	public String getTitle() {
		return StringUtil.filterString(title);
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getOrderSource() {
		return orderSource;
	}
	public void setOrderSource(int orderSource) {
		this.orderSource = orderSource;
	}
	public String getIntensity() {
		return StringUtil.filterString(intensity);
	}
	public void setIntensity(String intensity) {
		this.intensity = intensity;
	}
	public ArrayList<PicItem> getItems() {
		return items;
	}
	public void setItems(ArrayList<PicItem> items) {
		this.items = items;
	}
	/**
	 * Same value as isSpecPrice, supplied under the IProductBean name.
	 */
	@Override
	public boolean getIsSpecPrice() {
		return specPrice;
	}
	/**
	 * For IProductBean the end time is priceChgEndTime, the special-price end, not the String
	 * endTime field.
	 */
	@Override
	public long getEndTimeMillis() {
		return priceChgEndTime;
	}
}
