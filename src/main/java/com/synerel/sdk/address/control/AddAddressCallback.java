/*
 * Two outcomes reach the caller: the saved address, or a cancel with no address.
 */
package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * 添加地址页面的结果
 */
public interface AddAddressCallback {

    void onAddressAdded(AddressInfo addressInfo);

    void onUserCanceled();
}
