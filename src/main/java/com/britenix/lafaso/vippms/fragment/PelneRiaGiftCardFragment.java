/*
 * Loads the user's gift card through the GiftCardCreator controller and shows it in a
 * GiftCardItemView, or else a custom empty page. requestGiftCard shows the loading view first.
 * Success goes to requestGiftCardSuccess; failure shows the error view. The same retry listener
 * re-requests from both the error and the empty page. mContext is set in initView and is needed by
 * the request and by the empty view.
 */
package com.britenix.lafaso.vippms.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.vippms.GiftCardCreator;
import com.synerel.sdk.vippms.model.GiftCardInfo;
import com.velrara.sdk.uilib.ui.fragment.VaryViewFragment;
import com.britenix.lafaso.R;
import com.britenix.lafaso.vippms.view.GiftCardItemView;

/**
 * 礼品卡
 * 
 */
public class PelneRiaGiftCardFragment extends VaryViewFragment {

    protected GiftCardInfo mGiftCardInfo;

    protected Context mContext;
    protected GiftCardItemView mGiftCardItemView;

    protected RelativeLayout mLayoutAll;

    protected View mEmptyView;

    /**
     * Single retry handler shared by the error view and the empty view.
     */
    View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestGiftCard();
        }
    };

    @Override
    protected int provideLayoutResId() {
        return R.layout.giftcard_fragment;
    }

    @Override
    protected String getStatisticsPageName() {
        return "gift_card_use";
    }

    @Override
    protected void initView(View rootView) {
        // Set before the first request, since requestGiftCard and getEmptyView both use mContext.
        mContext = getActivity();

        mLayoutAll = (RelativeLayout) rootView.findViewById(R.id.all_layout);

        mGiftCardItemView = (GiftCardItemView) rootView.findViewById(R.id.gift_card_view);

        super.initView(rootView);
    }

    @Override
    public View provideDataView() {
        return mLayoutAll;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        requestGiftCard();
    }

    protected void requestGiftCard() {
        showLoadingView();
        GiftCardCreator.getGiftCardController().requestGiftCard(mContext, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                requestGiftCardSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                showErrorView(null, mRefreshListener);
            }
        });
    }

    public void requestGiftCardSuccess(Object data) {
        if (data != null) {
            GiftCardInfo giftCardInfo = (GiftCardInfo) data;
            // 默认可用余额为0，显示默认页面
            if (TextUtils.isEmpty(giftCardInfo.availableMoney) || giftCardInfo.availableMoney.equals("0")
                    || giftCardInfo.isExpired()) {
                showEmptyView();
            } else {
                showDataView();
                // Stored only on the data path, so an empty result leaves any earlier card in
                // place.
                mGiftCardInfo = giftCardInfo;
                mGiftCardItemView.setData(mGiftCardInfo);
                setCheckBox();
            }
        } else {
            showEmptyView();
        }
    }

    public void setCheckBox(){
        // Shows the card's checkbox unchecked on this screen; a public method a subclass can
        // override.
        mGiftCardItemView.setCheckBox(false);
    }

    public View getEmptyView() {
        // Inflated without a parent on first use and cached, so later empty states reuse the same
        // view.
        if (mEmptyView == null) {
            mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.pms_empty_view, null);
            TextView textView = (TextView) mEmptyView.findViewById(R.id.tip_tv);
            textView.setText(R.string.giftcard_empty);
        }
        return mEmptyView;
    }

    @Override
    public void showEmptyView() {
        showCustomEmptyView(getEmptyView(), mRefreshListener);
    }
}
