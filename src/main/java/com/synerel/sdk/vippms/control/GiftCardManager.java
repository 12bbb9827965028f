/*
 * Sends the gift card request and names the result type its response is read into.
 */
package com.synerel.sdk.vippms.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.vippms.model.GiftCardInfo;

/**
 * 唯品卡的请求
 */
public class GiftCardManager {

    public static final String GET_GIFT_CARD = APIConfig.URL_PREFIX + "giftcard/get/v1";

    /**
     * Binds BaseResult to GiftCardInfo, so GiftCardController can cast the request's data to
     * GiftCardInfo.
     */
    public static class GiftCardResult extends BaseResult<GiftCardInfo> {
    }

    public void requestGiftCard(VipBaseSecretParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get(GET_GIFT_CARD, param, GiftCardResult.class, callback);
    }
}
