/*
 * Hosts one address page: on first creation it reads the fragment type name that AddressFlow.start
 * put in the intent, turns it back into the enum and adds the matching fragment from
 * FragmentCreator to the container.
 */
package com.synerel.sdk.address.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.address.control.AddressFlow;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator.SDKFragmentType;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.R;

/**
 * 地址管理、选择、添加、修改页面的宿主：放置 intent 指定种类的 Fragment
 */
public class AddressMainActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_address_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            // valueOf throws if the extra is missing or is not an enum name, so this activity must
            // be opened through AddressFlow.
            SDKFragmentType type = SDKFragmentType.valueOf(getIntent().getStringExtra(AddressFlow.EXTRA_FRAGMENT_TYPE));
            Fragment fragment = FragmentCreator.getFragment(type);
            getSupportFragmentManager().beginTransaction().add(R.id.address_main_container, fragment).commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
