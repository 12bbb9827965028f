/*
 * Builds the header of the growth-value list: the user's round avatar, a badge for the current
 * level, a progress bar toward the next level and an optional advertisement banner.
 * MemberListFrament creates it as the adapter header. It calls setData when the member totals
 * arrive and setAdData when an advertisement comes back. The two calls come from separate requests
 * and can arrive in either order.
 */
package com.britenix.lafaso.pollen.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.velrara.sdk.uilib.ui.layout.BaseRelativeLayout;
import com.velrara.sdk.uilib.widget.Ratio.RatioImageView;
import com.britenix.lafaso.R;
import com.britenix.lafaso.pollen.control.PollenCreator;
import com.britenix.lafaso.pollen.model.entity.MemberTotalModel;
import com.britenix.lafaso.utils.StringUtils;
import com.britenix.lafaso.utils.imageurl.ImageUrlUtil;
import com.britenix.lafaso.webview.supportadvert.SupportAdvertUtils;

/**
 * 成长值历史头部
 */
public class MemberHeaderView extends BaseRelativeLayout {

    private TextView mDegreeValueTv, mNextDegreeValueTv;
    private ProgressBar mProgressBar;
    private ImageView mDegreeIv, mAvatar;
    private RatioImageView ratioImageView;
    /**
     * Badge icons for the five levels, indexed 0 to 4 by the thresholds in setData.
     */
    private int[] degreeDrawables = {
        R.drawable.icon_member_v1,
        R.drawable.icon_member_v2,
        R.drawable.icon_member_v3,
        R.drawable.icon_member_v4,
        R.drawable.icon_member_v5,
    };

    public MemberHeaderView(Context context) {
        super(context);
    }

    public MemberHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemberHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.member_header;
    }

    @Override
    protected void initView(Context context) {
        mDegreeValueTv = (TextView) findViewById(R.id.member_degree_value_tv);
        mNextDegreeValueTv = (TextView) findViewById(R.id.member_nextdegree_value_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.member_degress_progress_bar);
        mDegreeIv = (ImageView) findViewById(R.id.member_degree_iv);
        ratioImageView = (RatioImageView) findViewById(R.id.member_ad_iamge);
        mAvatar = (ImageView) findViewById(R.id.member_avatar_iv);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Context context) {
        // The context is cast to BaseActivity for image loading, so this view must be created with
        // such an activity. When the avatar URL is blank, nothing is loaded and the layout's own
        // image stays.
        String url = PollenCreator.getPollenController().getUserAvatar();
        if (StringUtils.isNotBlank(url)) {
            GlideUtils.loadCircleImage((BaseActivity)context, url, R.drawable.icon_my_avatar_login, mAvatar);
        }
    }


    public void setData(MemberTotalModel model) {
        // The bar's maximum is the credit already earned plus the credit still needed, so its fill
        // is the share of the way to the next level. For total 300 and nextDegreeCredit 200, the
        // max is 500 and the bar shows 60%.
        mProgressBar.setMax(model.total + model.nextDegreeCredit);
        mProgressBar.setProgress(model.total);
        mDegreeValueTv.setText(String.format(getContext().getString(R.string.member_degree_value), model.total));
        mNextDegreeValueTv.setText(String.format(getContext().getString(R.string.member_nextdegree_value), model.nextDegreeCredit) + model.nextDegreeDesc);
        // Level thresholds: below 200 gives index 0, 200 to 499 gives index 1, 500 to 1499 gives
        // index 2, 1500 to 2999 gives index 3, and 3000 or more gives index 4. For example, a
        // total of 1200 picks index 2.
        if (model.total < 200) {
            mDegreeIv.setImageResource(degreeDrawables[0]);
        } else if (model.total < 500) {
            mDegreeIv.setImageResource(degreeDrawables[1]);
        } else if (model.total < 1500) {
            mDegreeIv.setImageResource(degreeDrawables[2]);
        } else if (model.total < 3000) {
            mDegreeIv.setImageResource(degreeDrawables[3]);
        } else if (model.total >= 3000) {
            mDegreeIv.setImageResource(degreeDrawables[4]);
            // At the top level there is no next level, so the progress bar and the next-level text
            // are hidden.
            mProgressBar.setVisibility(View.GONE);
            mNextDegreeValueTv.setVisibility(View.GONE);
        } else {
            mDegreeIv.setVisibility(View.GONE);
        }
    }

    public void setAdData(final FragmentActivity activity, final AdvertisementItem advertisementItem) {
        ratioImageView.setVisibility(VISIBLE);
        // The banner URL is built from the item's filename, and the 720x240 placeholder drawable
        // shows until the image loads. A tap hands the same activity and item to
        // SupportAdvertUtils for the jump.
        String url = ImageUrlUtil.getImageUrl(advertisementItem.filename, 10);
        GlideUtils.loadNetImage(activity, url, R.drawable.bg_default_720x240, ratioImageView);
        ratioImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SupportAdvertUtils.handleADUrlJump(activity, advertisementItem);
            }
        });
    }
}
