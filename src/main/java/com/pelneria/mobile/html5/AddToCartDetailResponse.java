/*
 * Reply shape for an add-to-cart call: a top-level code and msg, plus a list of AddResult entries,
 * each of which may carry a badList of per-item failures with their own code, message, sku and
 * product ids. Each toString prints every field, and the nested lists print through their
 * elements' own toString.
 */
package com.pelneria.mobile.html5;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class AddToCartDetailResponse  extends BasicResponse{
	
	public int code;
	public String msg;
	public ArrayList<AddResult> data;
	
    public static class AddResult{
    	public String sessionId;
    	public String userId;
    	public int totalCount;
    	public ArrayList<BadList> badList;
    	public String productId;
    	public String skuId;
    	public String isMobileSale;
		@Override
		public String toString() {
			return "AddResult [sessionId=" + sessionId + ", userId=" + userId
					+ ", totalCount=" + totalCount + ", badList=" + badList
					+ ", productId=" + productId + ", skuId=" + skuId
					+ ", isMobileSale=" + isMobileSale + "]";
		}
    	
    	
    }
    
    /**
     * One entry of an AddResult's badList, which pairs a failure code and message with the sku and
     * product it concerns.
     */
    public static class BadList{
    	public int failCode;
    	public String failMsg;
    	public String skuId;
    	public String productId;
		@Override
		public String toString() {
			return "BadList [failCode=" + failCode + ", failMsg=" + failMsg
					+ ", skuId=" + skuId + ", productId=" + productId + "]";
		}
    	
    }  

	@Override
	public String toString() {
		return "AddToCartDetailResponse [code=" + code + ", msg=" + msg
				+ ", data=" + data + "]";
	}
    
	
}
