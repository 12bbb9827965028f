package com.britenix.lafaso.acsservice.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.AcsServiceFragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.britenix.lafaso.acsservice.ui.fragment.PelneRiaAcsQuestionDetailFragment;
import com.britenix.lafaso.acsservice.ui.fragment.PelneRiaAcsQuestionListFragment;

/**
 * 售后服务相关fragment对象的创建类。
 */
public class PelneRiaAcsServiceFragmentCreator extends AcsServiceFragmentCreator {

    // ----------------------- 创建相关方法 ------------------------------------

    /**
     * 创建标准的fragment。
     * 
     * @param type
     *            fragment类型
     * @return 创建的fragment对象
     */
    @Override
    public Fragment creatorFragment(ISDKFragmentCreator.SDKFragmentType type) {
        Fragment fragment = null;
        // Only the detail and list types get PelneRia subclasses; every other type goes to the base
        // creator. A null type throws NullPointerException at the switch.
        switch (type) {
            case SDK_ACS_QUESTION_DETAIL:
                fragment = new PelneRiaAcsQuestionDetailFragment();
                break;
            case SDK_ACS_QUESTION_LIST:
                fragment = new PelneRiaAcsQuestionListFragment();
                break;
            default:
                fragment = super.creatorFragment(type);
        }
        return fragment;
    }
}
