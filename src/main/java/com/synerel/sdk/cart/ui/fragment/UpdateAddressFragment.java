/*
 * Edit form for an existing delivery address, reusing the add-address form. initData loads the
 * address module's address-to-modify into mAddressInfo and into the form. Submitting sends an
 * update request instead of an add, and an extra delete button removes the address. Both requests
 * show progress until their callback. On success the address module is told of the change and the
 * screen closes; on failure the message is shown and the screen stays open.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;

import java.util.List;

/**
 * 修改收货地址：表单同新增，编辑的是地址模块当前要修改的地址（getCurrentModifyAddressInfo），
 * 提交成功后通知 dispatchAddressModified 并关闭页面；也可在此删除该地址。
 */
public class UpdateAddressFragment extends AddAddressFragment {

    protected View mDelete_BT;

    @Override
    protected void initView(View v) {
        super.initView(v);
        mDelete_BT = v.findViewById(R.id.address_edit_delete_btn);
        // The delete button is hidden or absent for adding, so it is made visible only on this
        // edit screen.
        mDelete_BT.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mDelete_BT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDeleteAddress();
            }
        });
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(R.string.address_update_title);
        }
    }

    @Override
    protected void initData(View v, Bundle savedInstanceState) {
        // Set from the address module, not from arguments, so the module's current modify address
        // must be set before this screen opens.
        mAddressInfo = AddressCreator.getAddressController().getCurrentModifyAddressInfo();
        initLoadAddressInfoToUI();
    }

    @Override
    protected void doSubmit() {
        // Replaces the add request of the parent form; the validation before it stays with the
        // parent.
        requestUpdateAddress();
    }

    protected void requestUpdateAddress() {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        AddressCreator.getAddressController().requestUpdateAddress(context, mAddressInfo, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                // Unchecked cast: the success data is expected to be a list of AddressInfo or
                // null.
                List<AddressInfo> list = (List<AddressInfo>) data;
                AddressCreator.getAddressController().dispatchAddressModified(
                        list == null || list.isEmpty() ? mAddressInfo : list.get(0));
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                CartSupport.showError(context, status.getMessage());
            }
        });
    }

    protected void requestDeleteAddress() {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        // Uses the id of the address loaded in initData, so mAddressInfo must be set before the
        // delete button is tapped.
        AddressCreator.getAddressController().requestDeleteAddress(context, mAddressInfo.addressId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                // After deletion there is no modified address to report, so the address module is
                // told the modify ended as canceled.
                onUserCanceled();
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                CartSupport.showError(context, status.getMessage());
            }
        });
    }

    @Override
    protected void onUserCanceled() {
        AddressCreator.getAddressController().dispatchAddressModifyCanceled();
    }
}
