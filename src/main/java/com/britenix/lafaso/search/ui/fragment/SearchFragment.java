/*
 * Uses a SearchFrame as its root view and forwards searches, brand filters, key events, cart
 * refreshes and cleanup to it. On startup it may fetch an advertisement for an overlay dialog,
 * then runs a first search if a keyword arrives in the arguments.
 */
package com.britenix.lafaso.search.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.utils.AdShowDialogUtil;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.model.entity.SearchBrandModel;
import com.britenix.lafaso.search.ui.widget.SearchFrame;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment {

    public static final String KEY_WORD = "key_word";

    private SearchFrame mSearchFrame;

    @Override
    protected int provideLayoutResId() {
        return R.layout.search_frame;
    }

    @Override
    protected void initView(View rootView) {
        // The inflated layout root is itself the SearchFrame, so mRootView is cast rather than a
        // child being looked up.
        mSearchFrame = (SearchFrame) mRootView;
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

        //取到广告浮层所需要的信息
        if (AdShowDialogUtil.checkIsNeedShowAdDialog(getActivity(), "search_ad_show_type")) {
            mSearchFrame.mIsNeedShowAdDialog = true;
            AdShowDialogUtil.requestAdData(SearchFragment.this, "search_ad_show_type", new AdShowDialogUtil.AdImageDownloadListener() {
                @Override
                public void downloadFinish(AdvertisementItem advertisementItem) {
                    mSearchFrame.mAdvertisementItem = advertisementItem;
                    // The dialog opens here only when the frame already reports the list in a
                    // visible position; otherwise the downloaded item is just stored on the frame.
                    if (mSearchFrame.mIsListVisivilePosition) {
                        mSearchFrame.showAdDialog(getActivity());
                    }
                }
            });
        }


        Bundle b = getArguments();
        if (b != null) {
            String key = b.getString(KEY_WORD);
            // A missing bundle or an empty keyword leaves the frame in its initial state and runs
            // no search.
            if (!TextUtils.isEmpty(key)) {
                mSearchFrame.changeViewState(key, 1);
                mSearchFrame.startSearch(key);
            }
        }
    }

    public void startSearch(String keyword, ArrayList<SearchBrandModel> brandData) {
        // Empty keywords are ignored; otherwise the frame switches to state 1 and searches with
        // the given brand list.
        if (!TextUtils.isEmpty(keyword)) {
            mSearchFrame.changeViewState(keyword, 1);
            mSearchFrame.startSearch(keyword, brandData);
        }
    }

    public void updateBrandFilter(ArrayList<SearchBrandModel> brandData) {
        mSearchFrame.updateBrandFilter(brandData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((SearchFrame) mRootView).clear();
    }

    /**
     * The frame receives key events only if the host activity passes them through this method.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mRootView.onKeyUp(keyCode, event);
    }

    public void refreshCard() {
        ((SearchFrame) mRootView).refreshCard();
    }

}
