/*
 * Two outcomes reach the caller: the chosen address, or a cancel with no address.
 */
package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * 选择地址页面的结果
 */
public interface SelectAddressCallback {

    void onAddressSelected(AddressInfo addressInfo);

    void onUserCanceled();
}
