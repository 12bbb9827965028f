/*
 * Read-only form of the comment editing screen for an item already bought. startMe copies product
 * and order fields from a SizeInfo into a CommentAddTempModel and sends it as the product_info
 * extra. After the parent's setup, initView hides the edit field, the count indicator and the
 * bottom bar, and shows a plain text view instead. initData keeps the content hidden, requests the
 * saved comment and shows progress. On success the text and one rating radio are shown and the
 * content is revealed; on failure the empty layout is shown.
 */
package com.britenix.lafaso.comment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.custom.SDKSupport;
import com.britenix.lafaso.R;
import com.britenix.lafaso.comment.control.CommentCreator;
import com.britenix.lafaso.comment.model.entity.CommentAddTempModel;
import com.britenix.lafaso.comment.model.entity.CommentContentModel;

/**
 * 已购评论页面
 *
 */
public class CommentViewActivity extends CommentEditActivity {
    protected TextView mCommentDisplayTv;

    public static void startMe(Context context, SizeInfo sizeInfo, String mOrderSn) {
        // With no SizeInfo or no productInfo, no screen is started.
        if (sizeInfo == null || sizeInfo.productInfo == null) {
            return;
        }
        CommentAddTempModel productModel = new CommentAddTempModel();
        productModel.productImg = sizeInfo.productInfo.image;
        productModel.brandName = sizeInfo.productInfo.brandName;
        productModel.productName = sizeInfo.productInfo.name;
        // String.replace swaps every literal %s in R.string.cart_money for the formatted
        // jalsaliaPrice.
        productModel.productPrice = context.getString(R.string.cart_money).replace("%s", NumberUtils.formatDouble2Scale(sizeInfo.productInfo.jalsaliaPrice));
        productModel.goodsId = sizeInfo.productId;
        productModel.sizeId = sizeInfo.productInfo.sizeId;
        productModel.orderGoodsId = sizeInfo.id;
        productModel.ordersn = mOrderSn;

        Intent intent = new Intent(context, CommentViewActivity.class);
        intent.putExtra("product_info", productModel);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The parent runs first so that mCommentEditTv, mIndicatorCountTv and the layouts exist
        // before they are hidden.
        super.initView(savedInstanceState);
        mCommentDisplayTv = (TextView) findViewById(R.id.comment_display_text);
        mCommentDisplayTv.setVisibility(View.VISIBLE);
        mCommentEditTv.setVisibility(View.GONE);
        // INVISIBLE keeps the indicator's space in the layout, unlike GONE.
        mIndicatorCountTv.setVisibility(View.INVISIBLE);
        (findViewById(R.id.comment_bottom_bar)).setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mSDKTitleBar.setTitle("评价详情");
        // Content stays hidden until the request succeeds; on failure it is never shown.
        mLayoutContent.setVisibility(View.GONE);
        requestOrderComment();
        SDKSupport.showProgress(this);
    }

    @Override
    public void clickBack() {
        finish();
    }

    /**
     * 请求评论详情
     */
    protected void requestOrderComment() {
        CommentCreator.getCommentController().getOrderComment(mCommentAddTempModel.ordersn,
                mCommentAddTempModel.orderGoodsId, mCommentAddTempModel.sizeId, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        // A result of another type throws ClassCastException here; a null result
                        // is ignored by showOrderComment, but the content layout is still made
                        // visible.
                        CommentContentModel commentResult = (CommentContentModel) result;
                        showOrderComment(commentResult);
                        SDKSupport.hideProgress(CommentViewActivity.this);
                        mLayoutContent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiStatus) {
                        super.onFailed(apiStatus);
                        // The progress dialog is hidden on both paths so it never stays up.
                        SDKSupport.hideProgress(CommentViewActivity.this);
                        (mLayoutEmpty).setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 展示评论数据
     */
    protected void showOrderComment(CommentContentModel commentResult) {
        if (commentResult != null) {
            mCommentDisplayTv.setText(commentResult.content);
            handleRadioBtn(commentResult.score);
        }
    }

    /**
     * Checks one rating button and hides the other two: score 1 gives negative, score 3 gives
     * average, and any other value, such as 5, 2 or 0, gives praise.
     */
    protected void handleRadioBtn(int score) {
        switch (score) {
            case 1:
                findViewById(R.id.comment_praise_radio).setVisibility(View.GONE);
                findViewById(R.id.comment_average_radio).setVisibility(View.GONE);
                ((RadioButton) (findViewById(R.id.comment_negative_radio))).setChecked(true);
                break;
            case 3:
                findViewById(R.id.comment_praise_radio).setVisibility(View.GONE);
                ((RadioButton) (findViewById(R.id.comment_average_radio))).setChecked(true);
                findViewById(R.id.comment_negative_radio).setVisibility(View.GONE);
                break;
            default:
                ((RadioButton) (findViewById(R.id.comment_praise_radio))).setChecked(true);
                findViewById(R.id.comment_negative_radio).setVisibility(View.GONE);
                findViewById(R.id.comment_average_radio).setVisibility(View.GONE);
                break;
        }
    }
}
