/*
 * Holds the endpoint addresses of the shop server as string constants, each made by joining one of
 * three prefixes with a path of the form group/action/vN. Every field is static final and built
 * only from literals, so each is a compile-time constant that Java copies into every class that
 * uses it. A changed prefix or path therefore reaches callers only when they are recompiled. A
 * constant handed to HttpsUtils.getRedirectUrl may still have its scheme and host replaced at run
 * time.
 */
package com.synerel.sdk.api;

/**
 * Addresses of the shop server's endpoints. Paths follow the server's "group/action/vN" style and are
 * appended to URL_PREFIX (plain), HTTPS_URL_PREFIX (account and payment calls) or API_HTTPS_URL_PREFIX.
 */
public class APIConfig {

    /**
     * Ends in a slash because each path is appended with no separator. The startup, catalogue,
     * cart, order query, area, customer-service and share endpoints all build on it.
     */
    public static final String URL_PREFIX = "http://api.shop.example/neptune/";
    /**
     * A separate host from URL_PREFIX, used by the register, login, password reset, secure check,
     * token revoke and order creation endpoints.
     */
    public static final String HTTPS_URL_PREFIX = "https://secure-api.shop.example/neptune/";
    /** URL_PREFIX's host over https, for the calls that carry an identity card number. */
    public static final String API_HTTPS_URL_PREFIX = "https://api.shop.example/neptune/";

    // startup / infrastructure
    public static final String GET_PATCH = URL_PREFIX + "patch/get_list/v2";
    public static final String POST_NET_API_LOG = URL_PREFIX + "log/net_api/v1";

    // catalogue and search
    public static final String GET_CATEGORY = URL_PREFIX + "category/list/v1";
    public static final String GET_HOT_WORD = URL_PREFIX + "search/hot_word/v1";
    public static final String POST_SEARCH = URL_PREFIX + "search/goods/v1";
    public static final String POST_SEARCH_SUGGEST = URL_PREFIX + "search/suggest/v1";
    public static final String GET_BRAND_BY_KEY = URL_PREFIX + "search/brand_by_keyword/v1";

    // session
    public static final String POST_SESSION_REGISTER = HTTPS_URL_PREFIX + "user/register/v1";
    public static final String POST_SESSION_LOGIN = HTTPS_URL_PREFIX + "user/login/v1";
    public static final String POST_SESSION_OTHER_LOGIN = HTTPS_URL_PREFIX + "user/other_login/v1";
    public static final String POST_SESSION_PASSWORD_RESET = HTTPS_URL_PREFIX + "user/reset_password/v1";
    public static final String GET_SESSION_PASSWORD_GET_RESET_VERIFICATION_CODE = HTTPS_URL_PREFIX + "user/reset_password/get_captcha/v1";
    public static final String POST_LOGIN_SECURE_CHECK = HTTPS_URL_PREFIX + "user/secure_check/login/v1";
    public static final String POST_USER_SECURE_CHECK = HTTPS_URL_PREFIX + "user/secure_check/user/v1";
    public static final String POST_SESSION_SECURE_CHECK = HTTPS_URL_PREFIX + "user/secure_check/v1";
    public static final String GET_REVOKETOKEN = HTTPS_URL_PREFIX + "user/revoke_token/v1";

    // cart
    public static final String CART_GET_PRODUCTS = URL_PREFIX + "cart/get/v1";
    public static final String CART_ADD_PRODUCT = URL_PREFIX + "cart/add/v1";
    public static final String CART_ADD_CAPTCHA = URL_PREFIX + "cart/add_captcha/v1";
    public static final String CART_UPDATE_PRODUCT = URL_PREFIX + "cart/update/v1";
    public static final String CART_DELETE_PRODUCT = URL_PREFIX + "cart/delete/v1";
    public static final String CART_EXTENDCARTTIME = URL_PREFIX + "cart/extend_time/v1";
    public static final String GET_CART_HISTORY = URL_PREFIX + "cart/history/get/v1";
    public static final String POST_DELETE_CART_HISTORY = URL_PREFIX + "cart/history/delete/v1";

    // checkout and orders
    public static final String POST_CALC_AMOUNT_HAITAO = URL_PREFIX + "checkout/calc_hitao_amount/v1";
    /**
     * Order creation uses HTTPS_URL_PREFIX, while the amount calculation above and the order
     * queries below stay on the plain prefix.
     */
    public static final String POST_CREATE_ORDER = HTTPS_URL_PREFIX + "checkout/create_order/v1";
    public static final String POST_CREATE_ORDER_HAITAO = HTTPS_URL_PREFIX + "checkout/create_hitao_order/v1";
    public static final String GET_ORDERS = URL_PREFIX + "order/get_all/v1";
    public static final String GET_ORDER_DETAIL = URL_PREFIX + "order/detail/v1";
    public static final String POST_CANCEL_ORDER = URL_PREFIX + "order/cancel/v1";

    // address and id card
    public static final String GET_ADDRESS_LIST = API_HTTPS_URL_PREFIX + "address/get_list/v1";
    /**
     * Listing, adding and updating addresses use API_HTTPS_URL_PREFIX, while deleting one at
     * POST_ADDRESS_DELETE stays on plain URL_PREFIX.
     */
    public static final String POST_ADDRESS_ADD = API_HTTPS_URL_PREFIX + "address/add/v1";
    public static final String POST_ADDRESS_UPDATE = API_HTTPS_URL_PREFIX + "address/update/v1";
    public static final String POST_ADDRESS_DELETE = URL_PREFIX + "address/delete/v1";
    public static final String POST_ADDRESS_VERIFY_IDCARD = API_HTTPS_URL_PREFIX + "address/verify_idcard/v1";
    /**
     * Area data is fetched over the plain prefix, unlike the id card calls around it.
     */
    public static final String GET_AREA_DATA = URL_PREFIX + "address/area/get_list/v1";
    public static final String GET_IDCARD_BY_NAME = API_HTTPS_URL_PREFIX + "address/idcard/get_by_name/v1";
    /**
     * Both id card lookups share the https prefix with address add and update.
     */
    public static final String CHECK_IDCARD = API_HTTPS_URL_PREFIX + "address/idcard/check/v1";

    // customer-service questions
    public static final String GET_ACS_QUESTION_CATEGORY = URL_PREFIX + "acs/question/category/v1";
    public static final String GET_ACS_QUESTION_LIST = URL_PREFIX + "acs/question/list/v1";

    // share
    public static final String SHARE_API_GETSCENE = URL_PREFIX + "share/get_scene/v1";
    /**
     * The three share endpoints form one group under share/ on the plain prefix.
     */
    public static final String SHARE_API_GET_SCENECONTENT = URL_PREFIX + "share/get_scene_content/v1";
    public static final String SHARE_API_INFORMSHARE_STATUS = URL_PREFIX + "share/inform_share_status/v1";
}
