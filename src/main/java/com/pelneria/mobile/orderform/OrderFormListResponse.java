/*
 * Holds a parsed order-list reply whose payload is a list of DataItem entries. Every accessor
 * reads only the first entry and returns null when the list is null or empty, so callers must
 * null-check each result.
 */
package com.pelneria.mobile.orderform;

import com.pelneria.mobile.bean.OrderBean;
import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class OrderFormListResponse  extends BasicResponse{
	
	public int code;
	public String msg;	
	public ArrayList<DataItem> data;
		
	/**
	 * Returns the first DataItem, or null for a missing or empty list; all four public getters go
	 * through it.
	 */
	private final DataItem getDataItem(){
		DataItem item = null;
		if (data !=null && data.size()>0) {
			item = data.get(0);
		}
		return item;
	}
	
	public ArrayList<OrderBean> getOrderBeanList(){		
		ArrayList<OrderBean> list = null;
		DataItem item=this.getDataItem();
		if (item!=null) {
			list=item.orders;
		}    
		return list;
	}
	
	public String getTotalPage(){
		String res=null;
		DataItem item=this.getDataItem();
		if (item!=null) {			
			res=item.totalPage;
		}
		return res;
	}
	
	public String getPageNo() {
		String res = null;
		DataItem item=this.getDataItem();
		if (item!=null) {
			res=item.pageNo;
		}
		return res;
	}
	
	public String getSpecValue(){
		String res=null;
		DataItem item=this.getDataItem();
		if (item!=null) {
			res = item.specValue;
		}
		return res;
	}

	/**
	 * Paging values are kept as strings, not numbers.
	 */
	public static class DataItem{
		public String totalPage;
		public String pageNo;
		public String pageSize;
		public ArrayList<OrderBean> orders;
		public String specValue;
	}

}
