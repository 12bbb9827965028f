/*
 * Wraps the favorite-related server calls: adding and removing favorite goods, listing favorite
 * goods and brands, adding and cancelling brand favorites, and requesting a brand red packet.
 * Callers get the shared object from getInstance, which creates it on first use. Each request
 * method fills a parameter object with the warehouse key plus the current session's user token and
 * secret, then sends it with AQueryCallbackUtil to an endpoint built on APIConfig.URL_PREFIX,
 * naming the result class to parse and handing over the caller's VipAPICallback directly or
 * through a forwarding wrapper.
 */
package com.britenix.lafaso.favorite.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.session.Session;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.favorite.entity.FavBrandResult;
import com.britenix.lafaso.favorite.entity.FavProductResult;
import com.britenix.lafaso.favorite.request.FavBrandAddCancleParam;
import com.britenix.lafaso.favorite.request.FavListParam;
import com.britenix.lafaso.favorite.request.FavProductAddDelParam;
import com.britenix.lafaso.favorite.result.AddRedPacketResult;
import com.britenix.lafaso.favorite.result.FavoriteAddBrandResult;
import com.britenix.lafaso.favorite.result.FavoriteAddResult;

public class FavoriteControl {

    /**
     * Stays null until the first initInstance or getInstance call; initInstance is the only place
     * in this class that assigns it.
     */
    protected static FavoriteControl sInstance;

    /**
     * Each endpoint path is appended to APIConfig.URL_PREFIX; the goods add/delete and red-packet
     * calls use v1 paths, the list and brand calls v2.
     */
    public static final String POST_FAVORITE_ADD = APIConfig.URL_PREFIX + "favorite/goods/add/v1";
    public static final String POST_FAVORITE_DEL = APIConfig.URL_PREFIX + "favorite/goods/delete/v1";
    public static final String GET_FAVORITE_PRODUCT_LIST = APIConfig.URL_PREFIX + "favorite/goods/get/v2";
    public static final String GET_FAVORITE_BRAND_LIST = APIConfig.URL_PREFIX + "favorite/brand/get/v2";
    public static final String POST_FAVORITE_BRAND_CANCLE = APIConfig.URL_PREFIX
            + "favorite/brand/cancel/v2";
    public static final String POST_FAVORITE_BRAND_ADD = APIConfig.URL_PREFIX + "favorite/brand/add/v2";
    public static final String POST_RED_PACKET_ADD = APIConfig.URL_PREFIX + "goods/red_packet/get/v1";


    public static FavoriteControl getInstance() {
        // Calling initInstance first means the object is created on the first call and reused
        // afterwards.
        initInstance();
        return sInstance;
    }

    public static void initInstance(){
        if(sInstance == null){
            sInstance = new FavoriteControl();
        }

    }

    /**
     * 收藏商品
     *
     * @param sizeId
     * @param callback
     */
    public void requestFavoriteAdd(String sizeId, final VipAPICallback callback) {
        FavProductAddDelParam param = new FavProductAddDelParam();
        param.sizeId = sizeId;
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        // Token and secret are read from Session.getUserEntity() at call time, so the request
        // carries the credentials of whichever user the session holds at that moment.
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();

        // The anonymous callback only forwards success data and failure status to the caller's
        // callback unchanged; the response is parsed as FavoriteAddResult.
        AQueryCallbackUtil.post(POST_FAVORITE_ADD, param, FavoriteAddResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);

            }
        });
    }

    /**
     * 取消收藏 商品
     *
     * @param sizeId
     * @param callback
     */
    public void requestFavoriteCancle(String sizeId, final VipAPICallback callback) {
        FavProductAddDelParam param = new FavProductAddDelParam();
        param.sizeId = sizeId;
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();

        // Removal reuses FavoriteAddResult as its response class and forwards both outcomes
        // unchanged, like the add request.
        AQueryCallbackUtil.post(POST_FAVORITE_DEL, param, FavoriteAddResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess(obj);

            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    /**
     * 我的收藏商品列表
     *
     * @param page
     * @param pageSize
     * @param callback
     */
    public void requestFavListProduct(int page, int pageSize, final VipAPICallback callback) {
        FavListParam param = new FavListParam();
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        param.page = page;
        param.pageSize = pageSize;
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();

        // The caller's callback is passed straight through; page and pageSize go to the server as
        // given, with no range check here.
        AQueryCallbackUtil.get(GET_FAVORITE_PRODUCT_LIST, param, FavProductResult.class, callback);
    }

    /**
     * 收藏的品牌列表
     *
     * @param callback
     */
    public void requestFavListBrand(final VipAPICallback callback) {
        // Only warehouse and credentials are set, so page and pageSize keep whatever defaults
        // FavListParam gives them and this method does not page the brand list.
        FavListParam param = new FavListParam();
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();

        AQueryCallbackUtil.get(GET_FAVORITE_BRAND_LIST, param, FavBrandResult.class, callback);
    }

    /**
     * 取消收藏品牌
     *
     * @param brandStoreSn
     * @param callback
     */
    public void requestFavBrandCancle(String brandStoreSn, final VipAPICallback callback) {
        FavBrandAddCancleParam param = new FavBrandAddCancleParam();
        param.brandStoreSn = brandStoreSn;
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.warehouse = AppConfig.WAREHOUSE_KEY;

        // Brand cancel is parsed as FavoriteAddResult, while brand add below uses
        // FavoriteAddBrandResult.
        AQueryCallbackUtil.post(POST_FAVORITE_BRAND_CANCLE, param, FavoriteAddResult.class, callback);
    }

    /**
     * 收藏品牌
     *
     * @param brandStoreSn
     * @param brandStoreName
     * @param brandId
     * @param callback
     */
    public void requestFavBrandAdd(String brandStoreSn, String brandStoreName, String brandId,
            final VipAPICallback callback) {
        FavBrandAddCancleParam param = new FavBrandAddCancleParam();
        param.brandId = brandId;
        param.brandStoreSn = brandStoreSn;
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        // The brandStoreName argument is sent in the brandName field.
        param.brandName = brandStoreName;
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();

        AQueryCallbackUtil.post(POST_FAVORITE_BRAND_ADD, param, FavoriteAddBrandResult.class, callback);
    }

    /**
     * Requests a brand red packet by brand name and id, using the same parameter class as the
     * brand favorite calls but without a brandStoreSn; the response is parsed as
     * AddRedPacketResult.
     */
    public void requestAddRedPacket(String brandName, String brandId, final VipAPICallback callback) {
        FavBrandAddCancleParam param = new FavBrandAddCancleParam();
        param.brandId = brandId;
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        param.brandName = brandName;
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        // returnListResult is set only here, to the string "1"; the brand favorite calls leave it
        // unset.
        param.returnListResult = "1";
        AQueryCallbackUtil.post(POST_RED_PACKET_ADD, param, AddRedPacketResult.class, callback);
    }
}
