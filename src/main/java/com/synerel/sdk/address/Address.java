/*
 * Static facade for the address module. Each call fetches the controller AddressCreator currently
 * provides and forwards its arguments unchanged, so replacing the controller in the creator
 * changes every entry point at once. The methods fall into three groups: ones that open address
 * pages and report through the matching callback, synchronous getters, and request methods that
 * report through a VipAPICallback.
 */
package com.synerel.sdk.address;

import android.content.Context;

import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.control.SelectAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;

import java.util.List;

/**
 * 地址模块的入口：转给 AddressCreator 的 controller
 */
public class Address {

    public static void manageAddress(Context context) {
        // The controller is looked up on every call rather than cached here, so a replacement set
        // later takes effect.
        AddressCreator.getAddressController().manageAddress(context);
    }

    public static void selectAddress(Context context, SelectAddressCallback callback) {
        AddressCreator.getAddressController().selectAddress(context, callback);
    }

    public static void addAddress(Context context, AddAddressCallback callback) {
        AddressCreator.getAddressController().addAddress(context, callback);
    }

    public static void modifyAddress(Context context, AddressInfo addressInfo, ModifyAddressCallback callback) {
        AddressCreator.getAddressController().modifyAddress(context, addressInfo, callback);
    }

    /**
     * Overload for callers that have only the address id rather than an AddressInfo.
     */
    public static void modifyAddress(Context context, String addressId, ModifyAddressCallback callback) {
        AddressCreator.getAddressController().modifyAddress(context, addressId, callback);
    }

    /**
     * Returns synchronously, unlike the request methods, which deliver through a callback.
     */
    public static List<AddressInfo> getAddressList() {
        return AddressCreator.getAddressController().getAddressList();
    }

    public static AddressInfo getAddressById(String addressId) {
        return AddressCreator.getAddressController().getAddressById(addressId);
    }

    public static AddressInfo getDefaultAddress() {
        return AddressCreator.getAddressController().getDefaultAddress();
    }

    public static void requestAddressList(Context context, VipAPICallback callback) {
        AddressCreator.getAddressController().requestAddressList(context, callback);
    }

    public static void requestAddAddress(Context context, AddressInfo addressInfo, VipAPICallback callback) {
        AddressCreator.getAddressController().requestAddAddress(context, addressInfo, callback);
    }

    public static void requestUpdateAddress(Context context, AddressInfo addressInfo, VipAPICallback callback) {
        AddressCreator.getAddressController().requestUpdateAddress(context, addressInfo, callback);
    }

    public static void requestDeleteAddress(Context context, String addressId, VipAPICallback callback) {
        AddressCreator.getAddressController().requestDeleteAddress(context, addressId, callback);
    }

    public static void requestAreaLevelInfo(Context context, String areaid, VipAPICallback callback) {
        AddressCreator.getAddressController().requestAreaLevelInfo(context, areaid, callback);
    }

    public static void requestFullAreaLevel(Context context, String areaid, VipAPICallback callback) {
        AddressCreator.getAddressController().requestFullAreaLevel(context, areaid, callback);
    }

    public static void resetAddress() {
        AddressCreator.getAddressController().resetAddress();
    }
}
