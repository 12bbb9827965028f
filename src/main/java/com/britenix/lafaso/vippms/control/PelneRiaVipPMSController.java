/*
 * Drops the current promotion selection by first telling the coupon or gift card controller to
 * cancel its use, then clearing the held coupon, gift card and selection.
 */
package com.britenix.lafaso.vippms.control;

import android.content.Context;

import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.GiftCardCreator;
import com.synerel.sdk.vippms.control.VipPMSController;
import com.synerel.sdk.vippms.control.callback.VipPMSType;

public class PelneRiaVipPMSController extends VipPMSController {

    @Override
    public void cancelUseNotRefresh(Context context) {
        // The type is read before clear(), because clearing first would lose which controller to
        // notify.
        VipPMSType old = mSelectPMSInfo.getType();
        // Types other than Coupon and GiftCard skip the cancel call, but the fields below are
        // still cleared.
        switch (old) {
            case Coupon:
                CouponCreator.getCouponController().cancelUse(context);
                break;
            case GiftCard:
                GiftCardCreator.getGiftCardController().cancelUse(context);
                break;
        }
        mCouponItem = null;
        mGiftCardInfo = null;
        mSelectPMSInfo.clear();
    }

}
