/*
 * Serializable ad record: link, image path, title, zone and display options. Being Serializable
 * lets it travel as an Intent extra, as AdDialogActivity reads it.
 */
package com.synerel.sdk.advertise.model.entity;

import java.io.Serializable;

/**
 *广告对象  
 */
public class AdvertisementItem implements Serializable {

	public String adlink;// 指向的url
	public String filename; //图片的url
	public String tag; //标签 
	public String imgFullPath; 
	public int gomethod; //打开方式
	public String pictitle;
	public int frame;//动画效果
	public String resolution; //分辨率
	public String zone_id; // zoneId
	public String url;
	public String bannerId;
	public String adPicUrl;
	public String adTitle;
}
