/*
 * Makes the comment HTTP calls through AQueryCallbackUtil, each against a fixed URL built on
 * APIConfig.URL_PREFIX. Each call names a result class for parsing the response. The count fetch
 * wraps its callback and forwards both outcomes, while the list, create and order lookups pass the
 * caller's callback straight through.
 */
package com.britenix.lafaso.comment.control;

import android.support.annotation.NonNull;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.britenix.lafaso.comment.model.request.CommentContentParam;
import com.britenix.lafaso.comment.model.request.CommentCountParam;
import com.britenix.lafaso.comment.model.request.CommentCreateParam;
import com.britenix.lafaso.comment.model.request.CommentOrderParam;
import com.britenix.lafaso.comment.model.result.CommentAddResult;
import com.britenix.lafaso.comment.model.result.CommentAmountResult;
import com.britenix.lafaso.comment.model.result.CommentResult;
import com.britenix.lafaso.comment.model.result.CommentViewResult;

public class CommentManager {

    /**
     * These endpoints are static but not final, so subclasses or other code in the package can
     * reassign them.
     */
    protected static String URL_COMMENT_COUNT = APIConfig.URL_PREFIX + "appraise/count/v1";

    /**
     * 获取评论列表
     */
    protected static String URL_GET_COMMENT = APIConfig.URL_PREFIX + "appraise/get_appraise_list/v1";

    /**
     * 修改指定评论
     */
    protected static String URL_UPDATE_COMMENT = "" + APIConfig.URL_PREFIX;

    /**
     * 新增评论
     */
    protected static String URL_CREATE_COMMENT = APIConfig.URL_PREFIX + "appraise/add/v1";

    /**
     * 删除指定评论
     */
    protected static String URL_DELETE_COMMENT = APIConfig.URL_PREFIX + "appraise/count/v1";

    /**
     * 取得我对某商品(通过订单)是否已有评论
     */
    protected static String URL_GET_COMMENT_DETAIL = APIConfig.URL_PREFIX + "appraise/get/v1";

    /**
     * Wraps the callback so that the base VipAPICallback hooks run before the caller sees either
     * outcome.
     */
    public void getCommentCount(CommentCountParam param, final VipAPICallback callback) {

        // The response is parsed as CommentAmountResult; CommentController stores the value only
        // when onSuccess receives a CommentCountModel.
        AQueryCallbackUtil.get(URL_COMMENT_COUNT, param, CommentAmountResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                callback.onFailed(error);
            }
        });
    }

    public void getComment(CommentContentParam param, final VipAPICallback callback) {

        AQueryCallbackUtil.get(URL_GET_COMMENT, param, CommentResult.class, callback);
    }

    public void create(@NonNull CommentCreateParam param, VipAPICallback callback) {

        // The only POST in this class; every other call uses GET.
        AQueryCallbackUtil.post(URL_CREATE_COMMENT, param, CommentAddResult.class, callback);
    }

    public void getOrderComment(CommentOrderParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get(URL_GET_COMMENT_DETAIL, param, CommentViewResult.class, callback);
    }
}
