/*
 * Sample calls into the cart and address APIs, using the application context and hard-coded
 * arguments. Each cart method passes a VipAPICallback whose onSuccess logs the returned data. Its
 * onFailed logs the status, and when the status is non-null, also its message and code, all under
 * the tag "SettingActivity". Some address methods open flows with callbacks that have empty
 * bodies. The others forward straight to Address, passing the caller's context and callback
 * through. None of the cart methods returns anything; their results show up only in the log.
 */
package com.britenix.lafaso.utils;

import android.content.Context;
import android.util.Log;

import com.synerel.sdk.address.Address;
import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.control.SelectAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.Cart;
import com.britenix.lafaso.LeApplication;

import java.util.List;

/**
 * SDK测试类
 * 这不是正式的SDK，只是供大家参考使用具体的API，大家也可以拿此类删掉，只是参考代码而已
 * 
 *
 */
public class TestSDKUtil {
		
	/**
	 * 添加到购物车
	 */
	public static void addToCart(){
		// Adds the hard-coded item with quantity "1". The two null arguments are passed to Cart
		// unchanged.
		Cart.addToCart(LeApplication.getAppContext(), "255680478", "1", null, null, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				Log.i("SettingActivity", "SettingActivity onSuccess data " + data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				Log.i("SettingActivity", "SettingActivity onFailed status " + status);
				// status can be null, so its message and code are read only after this check.
				if (status != null) {
					String meg = status.getMessage();
					int code = status.getCode();
					Log.i("SettingActivity", "SettingActivity onFailed meg " + meg + " code " + code);
				}
			}
		});
	}
	
	/**
	 * 获取购物车信息
	 */
	public static void requestCartProducts(){
		// Requests the cart contents. The data object is not examined, only joined into the log
		// text.
		Cart.requestCartProducts(LeApplication.getAppContext(), new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				Log.i("SettingActivity", "SettingActivity requestCartProducts onSuccess data " + data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				Log.i("SettingActivity", "SettingActivity requestCartProducts onFailed status " + status);
				if (status != null) {
					String meg = status.getMessage();
					int code = status.getCode();
					Log.i("SettingActivity", "SettingActivity requestCartProducts onFailed meg " + meg + " code " + code);
				}
			}
		});
	}
	
	/**
	 * 修改购物车商品数量
	 */
	public static void updateProductNumber(){
		// Sets the quantity of the same hard-coded item to "5".
		Cart.updateProductNumber(LeApplication.getAppContext(), "255680478", "5", new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				Log.i("SettingActivity", "SettingActivity updateProductNumber onSuccess data " + data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				Log.i("SettingActivity", "SettingActivity updateProductNumber onFailed status " + status);
				if (status != null) {
					String meg = status.getMessage();
					int code = status.getCode();
					Log.i("SettingActivity", "SettingActivity updateProductNumber onFailed meg " + meg + " code " + code);
				}
			}
		});
	}
	
	/**
	 * 删除购物车商品
	 */
	public static void deleteProduct(){
		// Removes the same hard-coded item from the cart.
		Cart.deleteProduct(LeApplication.getAppContext(), "255680478", new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				Log.i("SettingActivity", "SettingActivity deleteProduct onSuccess data " + data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				Log.i("SettingActivity", "SettingActivity deleteProduct onFailed status " + status);
				if (status != null) {
					String meg = status.getMessage();
					int code = status.getCode();
					Log.i("SettingActivity", "SettingActivity deleteProduct onFailed meg " + meg + " code " + code);
				}
			}
		});
	}
	
	/**
	 * 获取购物车历史
	 */
	public static void getCartHistory(){
		// Requests the cart history. Its log messages use the same wording as those in
		// deleteProduct.
		Cart.getCartHistory(LeApplication.getAppContext(), new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				Log.i("SettingActivity", "SettingActivity deleteProduct onSuccess data " + data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				Log.i("SettingActivity", "SettingActivity deleteProduct onFailed status " + status);
				if (status != null) {
					String meg = status.getMessage();
					int code = status.getCode();
					Log.i("SettingActivity", "SettingActivity deleteProduct onFailed meg " + meg + " code " + code);
				}
			}
		});
	}
	
	
	/**
	 * 添加地址
	 */
	public static void addAddress() {
		// Starts the add-address flow. Both callback methods are empty, so neither the added
		// address nor a cancel has any effect here.
		Address.addAddress(LeApplication.getAppContext(), new AddAddressCallback() {
			@Override
			public void onAddressAdded(AddressInfo addressInfo) {
			}

			@Override
			public void onUserCanceled() {
			}
		});
	}

	/**
	 * 管理地址
	 */
	public static void manageAddress() {
		// No callback is passed, so nothing about the outcome comes back to this method.
		Address.manageAddress(LeApplication.getAppContext());
	}

	/**
	 * 选择地址
	 */
	public static void selectAddress() {
		// Starts address selection. The chosen address and a cancel are both ignored because the
		// callback bodies are empty.
		Address.selectAddress(LeApplication.getAppContext(), new SelectAddressCallback() {
			@Override
			public void onAddressSelected(AddressInfo addressInfo) {
			}

			@Override
			public void onUserCanceled() {
			}
		});
	}

	/**
	 * 修改地址
	 * @param addressInfo
	 */
	public static void modifyAddress(AddressInfo addressInfo) {
		// This overload passes a whole AddressInfo. Inside onAddressModified, the callback's own
		// parameter hides this method's parameter of the same name.
		Address.modifyAddress(LeApplication.getAppContext(), addressInfo, new ModifyAddressCallback() {
			@Override
			public void onAddressModified(AddressInfo addressInfo) {
			}

			@Override
			public void onUserCanceled() {
			}
		});
	}

	/**
	 * 修改地址
	 * @param addressID 地址id
	 */
	public static void modifyAddress(String addressID) {
		// This overload names the address by its id string instead of passing an AddressInfo.
		Address.modifyAddress(LeApplication.getAppContext(), addressID, new ModifyAddressCallback() {
			@Override
			public void onAddressModified(AddressInfo addressInfo) {
			}

			@Override
			public void onUserCanceled() {
			}
		});
	}
	

	
	/**
	 * 获取内存中的地址列表
	 * @return 内存中的地址列表
	 */
	public static List<AddressInfo> getAddressList(){
		// This and the next two methods return a value directly. The request methods below report
		// only through the callback they are given.
		return Address.getAddressList();
	}
	
	
	/**
	 * 根据地址id获取地址缓存的地址信息
	 * @param addressId 地址所对应的id
	 * @return 缓存中的地址信息
	 */
	public static AddressInfo getAddressById(String addressId){
		return Address.getAddressById(addressId);
	}
	
	/**
	 * 获取默认地址信息
	 * @return 默认地址信息
	 */
	public static AddressInfo getDefaultAddress(){
		return Address.getDefaultAddress();
	}
	
	/**
	 * 获取地址列表
	 * @param context 上下文
	 * @param callback api回调函数
	 */
	public static void requestAddressList(Context context, VipAPICallback callback){
		// Each request method passes context and callback through unchanged, so here the caller
		// picks the context. The methods above use the application context instead.
		Address.requestAddressList(context, callback);
	}
	
	/**
	 * 添加地址
	 * @param context 上下文
	 * @param callback api回调函数
	 */
	public static void requestAddAddress(Context context, AddressInfo addressInfo, VipAPICallback callback){
		Address.requestAddAddress(context, addressInfo, callback);
	}
	/**
	 * 更新地址
	 * @param context 上下文
	 * @param callback api回调函数
	 */
	public static void requestUpdateAddress(Context context, AddressInfo addressInfo, VipAPICallback callback){
		Address.requestUpdateAddress(context, addressInfo, callback);
	}
	
	/**
	 * 删除地址
	 * @param context 上下文
	 * @param addressId 地址对应的id
	 * @param callback api回调函数
	 */
	
	public static void requestDeleteAddress(Context context, String addressId, VipAPICallback callback){
		Address.requestDeleteAddress(context, addressId, callback);
	}
	
	
	/**
	 * 	省市区列表
	 * @param context 上下文
	 * @param areaid 区域id
	 * @param callback api回调函数
	 */
	public static void requestAreaLevelInfo(Context context, String areaid, VipAPICallback callback){
		// areaid selects which level of the area list to fetch. The answer comes back through
		// callback.
		Address.requestAreaLevelInfo(context, areaid, callback);
	}
	
	/**
	 * 
	 * 	完整的省市区列表
	 * @param context
	 * @param areaid
	 * @param callback
	 */
	public static void requestFullAreaLevel(Context context, String areaid, VipAPICallback callback){
		// Same arguments as requestAreaLevelInfo, but it calls Address.requestFullAreaLevel.
		Address.requestFullAreaLevel(context, areaid, callback);
	}
	
	/**
	 * 重置地址
	 */
	public static void resetAddress(){
		Address.resetAddress();
	}
}
