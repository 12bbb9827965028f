/*
 * Opens each address page with one implicit intent; the four enter methods differ only in the
 * fragment type they pass to start.
 */
package com.synerel.sdk.address.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.custom.ISDKFragmentCreator.SDKFragmentType;

/**
 * 地址页面的跳转：各页面是 FragmentCreator 给出的 Fragment，放在声明了 ACTION_ADDRESS 的宿主页面
 * （SDK 的 AddressMainActivity）里，extra EXTRA_FRAGMENT_TYPE 说是哪一种
 */
public class AddressFlow {

    public static final String ACTION_ADDRESS = "com.synerel.sdk.address.ADDRESS";

    public static final String EXTRA_FRAGMENT_TYPE = "fragment_type";

    public void enterManageAddress(Context context) {
        start(context, SDKFragmentType.SDK_AddressAdminFragment);
    }

    public void enterSelectAddress(Context context) {
        start(context, SDKFragmentType.SDK_AddressSelectFragment);
    }

    public void enterAddAddress(Context context) {
        start(context, SDKFragmentType.SDK_AddAddressFragment);
    }

    public void enterModifyAddress(Context context) {
        start(context, SDKFragmentType.SDK_UpdateAddressFragment);
    }

    /**
     * Protected so a subclass can change how the pages are opened.
     */
    protected void start(Context context, SDKFragmentType type) {
        // setPackage limits resolution to this app's own activities, and the type is sent as its
        // enum name so AddressMainActivity can rebuild it with valueOf.
        Intent intent = new Intent(ACTION_ADDRESS).setPackage(context.getPackageName())
                .putExtra(EXTRA_FRAGMENT_TYPE, type.name());
        // Starting an activity from a non-Activity context such as an Application needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
