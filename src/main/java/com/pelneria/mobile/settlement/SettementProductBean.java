/*
 * Holds one settlement line item as plain strings and makes it Parcelable so it can be passed
 * between components. writeToParcel and CREATOR move the eleven fields in one fixed order. A new
 * field must be added at the same position in both, or later values land in the wrong fields.
 * quantity, productId and skuId default to "0", the rest to "".
 */
package com.pelneria.mobile.settlement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 结算详情中每个商品的数据模型
 */
public class SettementProductBean  implements Parcelable{
	public String imageUrl = "";
	public String salePrice = "";

	public String productName = "";
	public String quantity = "0";
	public String productId = "0";
	public String skuId = "0";
	
	/**
	 * 购物车条目的id
	 */
	public String shoppingItemId = "";
	/**
	 * 购物车条目的类型
	 */
	public String itemType = "";
	
	/**
	 * 购买价格
	 */
	public String  price = "";
	
	/**
	 * 市场价
	 */
	public String marketPrice = "";
	public String lackStock = "";
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	public static final Parcelable.Creator<SettementProductBean> CREATOR = new Parcelable.Creator<SettementProductBean>() {

		public SettementProductBean createFromParcel(Parcel source) {
			SettementProductBean product = new SettementProductBean();
			product.imageUrl = source.readString();
			product.salePrice = source.readString();
			product.productName = source.readString();
			product.quantity = source.readString();
			product.productId = source.readString();
			product.skuId = source.readString();
			product.shoppingItemId = source.readString();
			product.itemType = source.readString();
			product.price = source.readString();
			product.marketPrice = source.readString();
			product.lackStock = source.readString();
			return product;
		}

		public SettementProductBean[] newArray(int size) {
			return new SettementProductBean[size];
		}
	};

	/**
	 * No file descriptors are written, so 0.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here is the contract that createFromParcel relies on.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageUrl);
		dest.writeString(salePrice);
		dest.writeString(productName);
		dest.writeString(quantity);
		dest.writeString(productId);
		dest.writeString(skuId);
		dest.writeString(shoppingItemId);
		dest.writeString(itemType);
		dest.writeString(price);
		dest.writeString(marketPrice);
		dest.writeString(lackStock);
	}
}
