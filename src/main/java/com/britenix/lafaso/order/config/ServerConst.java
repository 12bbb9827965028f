/*
 * Holds the order page size and three endpoint paths, each appended to the SDK's
 * APIConfig.URL_PREFIX so they all follow that base address.
 */
package com.britenix.lafaso.order.config;

import com.synerel.sdk.api.APIConfig;

public class ServerConst {
    public static final int PAGE_SIZE = 10;
    public static final String ORDER_HISTORY_URL = APIConfig.URL_PREFIX + "order/get_pelneria_order_list/v1";
    public static final String OLD_USER_ACCOUNT_ID_URL = APIConfig.URL_PREFIX + "user/pelneria_user_id/v1";
    public static final String CURRENT_TIME_URL = APIConfig.URL_PREFIX + "common/now_time/v1";
}
