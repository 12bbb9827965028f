/*
 * Uses a SearchFrame as the fragment's root view and drives it. On data init it may request an
 * advertisement for the dialog keyed "search_ad_show_type", then runs an initial search if the
 * arguments carry a keyword under KEY_WORD. Key-up events, card refresh and teardown are passed to
 * the same frame, so the host must forward onKeyUp for the frame to receive it.
 */
package com.jalsalia.search.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.utils.AdShowDialogUtil;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.jalsalia.search.R;
import com.jalsalia.search.ui.widget.SearchFrame;

public class SearchFragment extends BaseFragment {

    private SearchFrame mSearchFrame;

    public static final String KEY_WORD = "key_word";

    @Override
    protected int provideLayoutResId() {
        return R.layout.search_frame;
    }

    @Override
    protected void initView(View rootView) {
        mSearchFrame = (SearchFrame) mRootView;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The flag is set before the request so the frame knows a dialog is pending. When the
        // image arrives, the dialog is shown at once only if the frame reports the list position
        // as visible; otherwise the item is just stored on the frame.
        if (AdShowDialogUtil.checkIsNeedShowAdDialog(getActivity(), "search_ad_show_type")) {
            mSearchFrame.mIsNeedShowAdDialog = true;
            AdShowDialogUtil.requestAdData(this, "search_ad_show_type", new AdShowDialogUtil.AdImageDownloadListener() {

                @Override
                public void downloadFinish(AdvertisementItem advertisementItem) {
                    mSearchFrame.mAdvertisementItem = advertisementItem;
                    if (mSearchFrame.mIsListVisivilePosition) {
                        mSearchFrame.showAdDialog(getActivity());
                    }
                }
            });
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            String str = bundle.getString(KEY_WORD);
            if (!TextUtils.isEmpty(str)) {
                // The view state is switched before the search starts, so the frame already shows
                // its result mode when the request goes out.
                mSearchFrame.changeViewState(str, 1);
                mSearchFrame.startSearch(str);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((SearchFrame) mRootView).clear();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mRootView.onKeyUp(keyCode, event);
    }

    public void refreshCard() {
        ((SearchFrame) mRootView).refreshCard();
    }

}
