/*
 * Two outcomes reach the caller: the changed address, or a cancel with no address.
 */
package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * 修改地址页面的结果
 */
public interface ModifyAddressCallback {

    void onAddressModified(AddressInfo addressInfo);

    void onUserCanceled();
}
