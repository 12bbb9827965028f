/*
 * Turns comment requests from the UI into parameter objects and passes them to the CommentManager
 * taken from CommentCreator at construction. Count requests are wrapped so that the latest result
 * is kept in mCommentCountModel for later synchronous reads. List, create and order lookups pass
 * the caller's callback through unchanged. The four list getters share one path that converts the
 * view score filter into the server's score level.
 */
package com.britenix.lafaso.comment.control;

import android.support.annotation.NonNull;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.session.Session;
import com.britenix.lafaso.comment.config.CommentConfig;
import com.britenix.lafaso.comment.model.entity.CommentContentModel;
import com.britenix.lafaso.comment.model.entity.CommentCountModel;
import com.britenix.lafaso.comment.model.request.CommentContentParam;
import com.britenix.lafaso.comment.model.request.CommentCountParam;
import com.britenix.lafaso.comment.model.request.CommentCreateParam;
import com.britenix.lafaso.comment.model.request.CommentOrderParam;

public class CommentController {

    protected CommentManager mCommentManager;

    /**
     * Last count result: set when a request succeeds with a CommentCountModel, cleared on failure
     * or on any other result, and read through getCommentCountModel.
     */
    private CommentCountModel mCommentCountModel;

    public CommentController() {
        mCommentManager = CommentCreator.getCommentManager();
    }

    public void getCommentCount(final String spuId, final VipAPICallback callback) {
        CommentCountParam param = new CommentCountParam();
        param.spuId = spuId;
        mCommentManager.getCommentCount(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The stored model is updated before the caller's callback runs, so the caller can
                // already read it through getCommentCountModel.
                if (result != null && result instanceof CommentCountModel) {
                    mCommentCountModel = (CommentCountModel) result;
                } else {
                    mCommentCountModel = null;
                }
                // The raw result is forwarded even when it was not a CommentCountModel.
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                mCommentCountModel = null;
                callback.onFailed(error);
            }
        });
    }

    public CommentCountModel getCommentCountModel() {
        return mCommentCountModel;
    }

    public void getCommentAll(int pageNo, int pageSize, @NonNull String spuId, VipAPICallback callback) {
        getComment(pageNo, pageSize, spuId, CommentConfig.VIEW_SCORE_ALL, callback);
    }

    public void getCommentGood(int pageNo, int pageSize, @NonNull String spuId, VipAPICallback callback) {
        getComment(pageNo, pageSize, spuId, CommentConfig.VIEW_SCORE_GOOD, callback);
    }

    public void getCommentMiddle(int pageNo, int pageSize, @NonNull String spuId, VipAPICallback callback) {
        getComment(pageNo, pageSize, spuId, CommentConfig.VIEW_SCORE_MIDDLE, callback);
    }

    public void getCommentBad(int pageNo, int pageSize, @NonNull String spuId, VipAPICallback callback) {
        getComment(pageNo, pageSize, spuId, CommentConfig.VIEW_SCORE_BAD, callback);
    }

    /**
     * All four tab-specific getters pass through here; any value other than good or middle,
     * including VIEW_SCORE_ALL's 0, is sent unchanged as the score level.
     */
    public void getComment(int pageNo, int pageSize, @NonNull String spuId, int scoreLevel, VipAPICallback callback) {
        CommentContentParam param = new CommentContentParam();
        param.page = pageNo;
        param.pageSize = pageSize;
        param.spuId = spuId;
        // the tab's view score (3 good, 2 middle, 1 bad) as the server's 5/3/1 score level
        param.scoreLevel = scoreLevel == CommentConfig.VIEW_SCORE_GOOD ? CommentContentModel.SCORE_PRAISE
                : scoreLevel == CommentConfig.VIEW_SCORE_MIDDLE ? CommentContentModel.SCORE_AVERAGE : scoreLevel;
        mCommentManager.getComment(param, callback);
    }

    public void create(@NonNull CommentCreateParam param, VipAPICallback callback) {
        mCommentManager.create(param, callback);
    }

    /**
     * The order lookup is authenticated with the session user's token and secret, so it needs a
     * user in the Session.
     */
    public void getOrderComment(String orderSn, String orderGoodsId, String sizeId, VipAPICallback callback) {
        CommentOrderParam param = new CommentOrderParam(Session.getUserEntity().userToken, Session.getUserEntity().userSecret);
        param.orderSn = orderSn;
        param.orderGoodsId = orderGoodsId;
        param.sizeId = sizeId;
        mCommentManager.getOrderComment(param, callback);
    }
}
