/*
 * Fetches the user's gift card, keeps the last result, and answers whether the card can pay toward
 * an amount. use and cancelUse switch an in-use flag and broadcast GIFTCARD_STATE_CHANGED.
 */
package com.synerel.sdk.vippms.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.vippms.GiftCardActionConstants;
import com.synerel.sdk.vippms.GiftCardCreator;
import com.synerel.sdk.vippms.model.GiftCardInfo;

/**
 * 唯品卡：取得用户的卡、是否可用、能否抵扣、取消使用
 */
public class GiftCardController {

    /**
     * Set by each request and by use; a failed request clears it.
     */
    protected GiftCardInfo mGiftCardInfo;

    /**
     * Set only by use and cleared only by cancelUse.
     */
    protected boolean mInUse;

    public void requestGiftCard(Context context, final VipAPICallback callback) {
        VipBaseSecretParam param = new VipBaseSecretParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        GiftCardCreator.getGiftCardManager().requestGiftCard(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                mGiftCardInfo = (GiftCardInfo) data;
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // After a failure, isGiftCardUsable and canUse return false until a later request
                // succeeds.
                mGiftCardInfo = null;
                callback.onFailed(status);
            }
        });
    }

    public void getGiftCard(Context context, VipAPICallback callback) {
        // Always sends a new request; the cached card is not returned.
        requestGiftCard(context, callback);
    }

    public boolean isGiftCardUsable() {
        return mGiftCardInfo != null && !mGiftCardInfo.isExpired() && mGiftCardInfo.hasAvailableMoney();
    }

    public boolean canUse(double costMoney) {
        // With 20 available, an amount of 0 gives false and 0.01 gives true.
        return isGiftCardUsable() && costMoney > 0
                && NumberUtils.getDouble(mGiftCardInfo.availableMoney) > 0;
    }

    public void use(GiftCardInfo info) {
        mGiftCardInfo = info;
        mInUse = true;
        // Broadcasts on every call, even when the card is already in use.
        LocalBroadcasts.sendLocalBroadcast(GiftCardActionConstants.GIFTCARD_STATE_CHANGED);
    }

    public void cancelUse(Context context) {
        // Only a change out of the in-use state sends a broadcast.
        if (mInUse) {
            mInUse = false;
            LocalBroadcasts.sendLocalBroadcast(GiftCardActionConstants.GIFTCARD_STATE_CHANGED);
        }
    }
}
