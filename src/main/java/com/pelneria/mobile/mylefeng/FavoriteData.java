/*
 * Paged wrapper for favorites: one page of FavoriteProductBean items in result, plus page numbers,
 * counts, ordering flags and servTimeMillis.
 */
package com.pelneria.mobile.mylefeng;

import java.util.ArrayList;

public class FavoriteData{
	public boolean hasPre;
	public boolean hasNext;
	public int totalCount;
	public int pageSize;//返回的页面列表个数
	public int totalPages;
	public int first;
	public int prePage;
	public int nextPage;
	public String orderBy;
	public boolean orderBySetted;
	public int pageNo;
	public ArrayList<FavoriteProductBean> result;
	public long servTimeMillis;
}
