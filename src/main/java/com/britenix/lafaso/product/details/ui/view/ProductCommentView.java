/*
 * Shows a product's comment summary: total count, good-rating percentage and a list of comment
 * rows. requestData starts a two-step chain. The count request runs first, and only when the total
 * is positive does it fill the header, fetch the comment list and make the header tappable. Both
 * requests go through CommentCreator's controller and update views from their callbacks. With no
 * comments, or a failed count request, the right arrow is hidden and the header stays inert. A tap
 * on the header asks a hosting ProductDetailsActivity to open its comment view.
 */
package com.britenix.lafaso.product.details.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.britenix.lafaso.R;
import com.britenix.lafaso.comment.control.CommentCreator;
import com.britenix.lafaso.comment.model.entity.CommentContentModel;
import com.britenix.lafaso.comment.model.entity.CommentCountModel;
import com.britenix.lafaso.product.details.ui.activity.ProductDetailsActivity;

import java.util.List;

public class ProductCommentView extends LinearLayout implements View.OnClickListener {

    ImageView mRightTipImg;
    TextView mCommentTotalCountTv;
    TextView mCommentPraisePercentTv;
    TextView mCommentPraiseTipTv;
    LinearLayout mCommentLayout;
    RelativeLayout mCommentCountLayout;

    Context mContext;
    String mSizeId;
    String mSpuId;

    public ProductCommentView(final Context context) {
        super(context);
        initView(context);
    }

    public ProductCommentView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(final Context context) {
        mContext = context;
        inflate(context, R.layout.product_comment_view, this);

        mCommentCountLayout = (RelativeLayout) findViewById(R.id.comment_count_layout);
        mCommentTotalCountTv = (TextView) findViewById(R.id.comment_count);
        mCommentPraisePercentTv = (TextView) findViewById(R.id.comment_praise_percent);
        mCommentPraiseTipTv = (TextView) findViewById(R.id.comment_praise_tip);
        mRightTipImg = (ImageView) findViewById(R.id.right_tip_img);

        mCommentLayout = (LinearLayout) findViewById(R.id.comment_layout);
    }

    public void requestData(final String sizeId, final String spuId) {
        mSizeId = sizeId;
        mSpuId = spuId;

        // Comments are looked up by spu id, and the same id is passed on to the comment list
        // request.
        requestCommentCount(mSpuId);//获取商品评论总数和好评量
    }

    private void requestCommentCount(final String productId) {
        CommentCreator.getCommentController().getCommentCount(productId, new VipAPICallback() {

            @Override
            public void onSuccess(Object rs) {
                super.onSuccess(rs);
                if (rs != null) {
                    // The result is cast without a type check, so the controller must deliver a
                    // CommentCountModel here.
                    CommentCountModel countModel = (CommentCountModel) rs;
                    // The list request and the header click are both gated on a positive count, so
                    // a product with no comments never fetches rows.
                    if (countModel.totalCount > 0) {
                        mCommentPraisePercentTv.setVisibility(View.VISIBLE);
                        mCommentPraiseTipTv.setVisibility(View.VISIBLE);
                        // For a total of 42 the header reads "(42)"; greatScale is shown as its
                        // plain string value.
                        mCommentTotalCountTv.setText("(" + countModel.totalCount + ")");
                        mCommentPraisePercentTv.setText(String.valueOf(countModel.greatScale));
                        requestCommentContent(productId);
                        mCommentCountLayout.setOnClickListener(ProductCommentView.this);
                    } else {
                        // INVISIBLE rather than GONE keeps the arrow's space in the header layout.
                        mRightTipImg.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mRightTipImg.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                // A failed count leaves the header text and listener untouched and only hides the
                // arrow.
                mRightTipImg.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void requestCommentContent(final String productId) {
        CommentCreator.getCommentController().getCommentAll(1, 3, productId, new VipAPICallback() {

            @Override
            public void onSuccess(Object rs) {
                super.onSuccess(rs);
                if (rs != null) {
                    // Unchecked cast: the callback result must be a list of CommentContentModel.
                    List<CommentContentModel> contentModelList = (List<CommentContentModel>) rs;
                    if (!contentModelList.isEmpty()) {
                        // Rows are appended to mCommentLayout without removing earlier ones, so
                        // each successful response adds to what is already shown.
                        for (CommentContentModel model : contentModelList) {
                            ProductCommentItemView itemView = new ProductCommentItemView(mContext);
                            itemView.setData(model);
                            mCommentLayout.addView(itemView);
                        }
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                // A failed list request adds no rows and leaves the header as the count request
                // filled it.
                super.onFailed(error);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only mCommentCountLayout is registered with this listener, and only after a positive
        // count.
        if (v == mCommentCountLayout) {
            if (mContext instanceof ProductDetailsActivity) {
                ((ProductDetailsActivity) mContext).showCommentView();
            }
        }
    }
}
