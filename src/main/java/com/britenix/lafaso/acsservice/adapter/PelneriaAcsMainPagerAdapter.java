/*
 * Turns the controller's question categories into a swipeable set of tab fragments. Building the
 * adapter registers a local receiver for the refresh-success event, then asks the controller to
 * refresh. When that event arrives and no categories are held yet, the controller's list is copied
 * in once and the pager is redrawn. The owner must call onDestroy to unregister the receiver.
 */
package com.britenix.lafaso.acsservice.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.synerel.sdk.acs.model.entity.AcsQuestionCateInfo;
import com.synerel.sdk.base.LocalBroadcasts;
import com.britenix.lafaso.acsservice.config.PelneRiaAcsBroadCastEvent;
import com.britenix.lafaso.acsservice.custom.PelneRiaAcsServiceCreator;
import com.britenix.lafaso.acsservice.manager.PelneRiaAcsMainTabFragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Main Tab页适配器
 */
public class PelneriaAcsMainPagerAdapter extends FragmentStatePagerAdapter {

    protected List<AcsQuestionCateInfo> mQuestionCateList = new ArrayList<AcsQuestionCateInfo>();

    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PelneRiaAcsBroadCastEvent.QUESTION_REFRESH_SUCCESS.equals(intent.getAction())) {
                // 只在第一次刷新的时候获取,之后不再进行获取
                if (mQuestionCateList.isEmpty()) {
                    setQuestionCates(PelneRiaAcsServiceCreator.getPelneRiaAcsServiceController().getQuestionCates());
                }
            }
        }
    };

    /**
     * Instantiates a new pager adapter.
     *
     * @param fm the fragment manager
     */
    public PelneriaAcsMainPagerAdapter(FragmentManager fm) {
        super(fm);
        // Registering before the refresh matters: when the controller already holds categories it
        // broadcasts success at once, and a receiver added afterwards would miss it.
        initBroadCastReceiver();
        PelneRiaAcsServiceCreator.getPelneRiaAcsServiceController().refreshAcsQuestion();
    }

    protected void setQuestionCates(List<AcsQuestionCateInfo> cateList) {
        // Fills only once: a null list, or any list that arrives after the first, is ignored, so
        // the tabs stay as first loaded.
        if (cateList != null && mQuestionCateList.isEmpty()) {
            mQuestionCateList.addAll(cateList);
            notifyDataSetChanged(); // 更新UI
        }
    }

    @Override
    public Fragment getItem(int position) {
        return PelneRiaAcsMainTabFragmentManager.getTabFragmentInstance(getCount(), position);
    }

    @Override
    public int getCount() {
        return mQuestionCateList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        AcsQuestionCateInfo info = mQuestionCateList.get(position);
        // A null entry gets an empty title instead of throwing.
        return info != null ? info.content : "";
    }


    protected void initBroadCastReceiver() {
        LocalBroadcasts.registerLocalReceiver(receiver, PelneRiaAcsBroadCastEvent.QUESTION_REFRESH_SUCCESS);
    }

    public void onDestroy() {
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }

}
