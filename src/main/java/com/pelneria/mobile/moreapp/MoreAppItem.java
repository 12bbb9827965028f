/*
 * Plain data holder for one entry in the more-apps list.
 */
package com.pelneria.mobile.moreapp;

public class MoreAppItem {
	public String title;
	public String imgUrl;
	public int id;
	public String desc;
	public String linkUrl;
	public String appFlag;
}
