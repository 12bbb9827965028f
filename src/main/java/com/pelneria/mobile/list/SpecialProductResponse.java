/*
 * Parses the specials list JSON by hand. code and msg come from the top level, then the first
 * element of the data array supplies the paging fields and a result array whose first element is
 * itself the array of products. Each product object is turned into a SpecialProduct through UGson.
 */
package com.pelneria.mobile.list;

import com.pelneria.mobile.commons.data.BasicResponse;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.UGson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialProductResponse extends BasicResponse {
	
	public int code = -1;
	public String msg;

	//以下为data结构体中的字段
	public ArrayList<SpecialProduct> specialProducts;
	public String pageNo;
	public String pageNum;
	public int productcount;

	/**
	 * Returns this on success or when there is no data key. It returns null when data is empty,
	 * when its first element lacks result, or when any step throws, for example on a missing code
	 * or msg.
	 */
	@Override
	public BasicResponse fromjson(String value) {
		LFLog.log("SpecialProductResponse fromjson data---"+value+"----end");
		try {
			JSONObject obj = new JSONObject(value);
			code = obj.getInt("code");
			msg = obj.getString("msg");
			if (obj.has("data")) {
				JSONArray jsonArrData = obj.getJSONArray("data");
				if(jsonArrData.length()>0){
					obj = jsonArrData.getJSONObject(0);
					if(obj.has("result")){
						// The list is created whenever result exists, so an empty result gives an
						// empty list rather than null, with the paging fields left unset.
						specialProducts = new ArrayList<SpecialProduct>();
						jsonArrData = obj.getJSONArray("result");

						if(jsonArrData.length() > 0 ){
							pageNum = obj.getString("pageNum");
							pageNo = obj.getString("pageNo");
							productcount = obj.getInt("productcount");
							// The products sit one level deeper: for a result of [[{...},{...}]]
							// this takes the inner array of two objects.
							jsonArrData = jsonArrData.getJSONArray(0);
							
							if(jsonArrData.length()>0){
								for (int i = 0; i < jsonArrData.length(); i++) {
									SpecialProduct p = UGson.toObject(jsonArrData.getJSONObject(i).toString(), SpecialProduct.class);
									specialProducts.add(p);
								}
							}
						}
					}else{
						return null;
					}
				}else{
					return null;
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			LFLog.log("special P RESOPNSE JSONException");
			return null;
		}
		
		return this;
	}
	
	 public static class SpecialProduct {
		  public String productid;//商品id
		  public String skuid;//商品sku码
		  public String productName;//商品名称
		  public String productUrl;
		  public String imageUrl;//商品图片
		  public String marketPrice;//市场价
		  public String salesPrice;//乐蜂价
		  public String price;//价格
		  public String isAddPrice;//是否是属性价
	 }
}
