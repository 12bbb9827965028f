/*
 * Shows one comment: its score badge, author, date and text, with the text clipped to two lines
 * and a toggle to expand it. setData fills the views and registers a layout listener. Once the
 * text view has a width, that listener measures whether the comment would overflow two lines and
 * reveals the show-more arrow only then. The arrow switches the line limit between 2 and 100 with
 * a rotation animation. A tap elsewhere on the item asks a hosting ProductDetailsActivity to open
 * its comment view.
 */
package com.britenix.lafaso.product.details.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.Utils;
import com.britenix.lafaso.R;
import com.britenix.lafaso.comment.model.entity.CommentContentModel;
import com.britenix.lafaso.comment.util.CommentUtils;
import com.britenix.lafaso.product.details.ui.activity.ProductDetailsActivity;

/**
 * 商品评论单条信息展示View
 */
public class ProductCommentItemView extends LinearLayout implements View.OnClickListener {


    ImageView mPraiseTipImg;
    TextView mPraiseTipTv;
    TextView mUserName;
    TextView mTimeTv;
    TextView mCommentContent;
    ImageView mBtnShowMore;


    /**
     * Two lines' worth of usable text width in pixels. It stays 0 until the first measurement, and
     * once set it blocks any later measuring for this instance.
     */
    int mContentTextWidth;
    /**
     * Also acts as the expanded/collapsed flag for the show-more toggle: 2 means collapsed.
     */
    int mMaxLine = 2;
    Context mContext;

    public ProductCommentItemView(final Context context) {
        super(context);
        initView(context);
    }

    public ProductCommentItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(final Context context) {
        mContext = context;
        inflate(context, R.layout.product_comment_item_view, this);
        mPraiseTipImg = (ImageView) findViewById(R.id.praise_tip_img);
        mPraiseTipTv = (TextView) findViewById(R.id.praise_tip_tv);
        mUserName = (TextView) findViewById(R.id.user_name);
        mTimeTv = (TextView) findViewById(R.id.comment_time);
        mCommentContent = (TextView) findViewById(R.id.comment_content);
        mCommentContent.setMaxLines(mMaxLine);
        mBtnShowMore = (ImageView) findViewById(R.id.btn_show_more);
        mBtnShowMore.setOnClickListener(this);
        setOnClickListener(this);
    }

    public void setData(final CommentContentModel model) {
        // A null model leaves every child view as it was.
        if (model != null) {
            CommentUtils.setGoodData(mContext, model.score, mPraiseTipImg, mPraiseTipTv);
            mUserName.setText(model.authorName);
            // postAt is formatted as a calendar date only, so no time of day is shown.
            String timeString = Utils.formatDate(model.postAt, "yyyy-MM-dd");
            mTimeTv.setText(timeString);
            mCommentContent.setText(model.content);
            // The listener is removed on the first layout pass with a real width. The zero-width guard
            // keeps the measuring to the first pass where the text view has a real width.
            mCommentContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mCommentContent.getWidth() > 0) {
                        mCommentContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // The overflow check runs once per instance. Because mContentTextWidth is kept
                    // after the first run, a later setData on the same view does not measure
                    // again.
                    if (mContentTextWidth == 0 && mCommentContent.getWidth() > 0) {

                        int paddingLeft = mCommentContent.getPaddingLeft();
                        int paddingRight = mCommentContent.getPaddingRight();

                        // 两行文字可用的总宽度
                        mContentTextWidth = (mCommentContent.getWidth() - paddingLeft - paddingRight) * 2;

                        // Twice the line width stands in for two wrapped lines: a 500 px view with
                        // 20 px padding on each side gives 920 px. Only the callback's range is
                        // used and the returned text is discarded, so the view keeps the full
                        // content and setMaxLines does the actual clipping.
                        TextUtils.ellipsize(model.content, mCommentContent.getPaint(),
                                mContentTextWidth,
                                TextUtils.TruncateAt.END,
                                true, new TextUtils.EllipsizeCallback() {

                                    @Override
                                    public void ellipsized(int start, int end) {
                                        // A start above zero means part of the tail would be cut,
                                        // so the arrow is needed. Nothing in this view hides the
                                        // arrow again once it is shown.
                                        if (start > 0) {
                                            mBtnShowMore.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                    }
                }
            });
        }




    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // Only a ProductDetailsActivity host reacts; in any other context the tap does
            // nothing.
            if (mContext instanceof ProductDetailsActivity) {
                ((ProductDetailsActivity) mContext).showCommentView();
            }
        }
        if (v == mBtnShowMore) {
            // mMaxLine is the toggle state here. A value of 2 expands to 100 lines and turns the
            // arrow to -180 degrees around X. Any other value collapses back to 2 and turns it to
            // 0.
            if (mMaxLine == 2) {
                mMaxLine = 100;
                ObjectAnimator.ofFloat(mBtnShowMore, "RotationX", 0, -180).setDuration(500).start();
            } else {
                mMaxLine = 2;
                ObjectAnimator.ofFloat(mBtnShowMore, "RotationX", -180, 0).setDuration(500).start();
            }

            // Set after the animation starts, so the text reflows at once while the arrow turns
            // over 500 ms.
            mCommentContent.setMaxLines(mMaxLine);

        }
    }
}
