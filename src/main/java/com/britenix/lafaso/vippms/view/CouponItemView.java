/*
 * Renders one coupon as a list row and opens a shopping destination from its use button. setData
 * first styles the row for the list type through setType. It then fills in the texts: the amount
 * with a half-size currency sign, the use limit, the begin-to-end time, the sn and an optional
 * source. For full-type coupons, the use button opens the mall page. For other coupons, it asks
 * the PelneRiaCouponController for the coupon's brands, then opens a product list when there is
 * one brand or a picker popup when there are several. Outer code drives the checkbox only through
 * setIsCheck, and the view's own onClick does nothing.
 */
package com.britenix.lafaso.vippms.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.TimeUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.vippms.CouponCreator;
import com.britenix.lafaso.R;
import com.britenix.lafaso.custom.MallCreator;
import com.britenix.lafaso.model.CouponBrandInfo;
import com.britenix.lafaso.ui.activity.ProductListActivity;
import com.britenix.lafaso.ui.widget.CouponBrandPopuWindow;
import com.britenix.lafaso.vippms.control.PelneRiaCouponController;
import com.britenix.lafaso.vippms.model.entity.CouponItemCustom;

import java.util.List;

/**
 * Child views are looked up once in initView and are then reused on every setData call, so every
 * style method must set every visibility it depends on.
 */
public class CouponItemView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mAmountTv, mUseLimitTv, mUseTimeTv, mSnTv, mSourceTv, mCanNotUseIcon, mUseButton;
    private CheckBox mUseCheckbox;
    RelativeLayout mAllContainer;
    TextView mBrandTitleTv;
    private View mNotUseCorver;

    public CouponItemView(Context context) {
        super(context);
        initView(context);
    }

    public CouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        // Inflates the item layout into this view itself, so the findViewById calls below search
        // that layout.
        inflate(context, R.layout.pms_coupon_list_item, this);
        mAllContainer = (RelativeLayout) findViewById(R.id.all_container);
        mBrandTitleTv = (TextView) findViewById(R.id.brand_title);
        mAmountTv = (TextView) findViewById(R.id.coupon_amount_tv);
        mUseLimitTv = (TextView) findViewById(R.id.use_limit_tv);
        mUseTimeTv = (TextView) findViewById(R.id.use_time_tv);
        mSnTv = (TextView) findViewById(R.id.coupon_sn_tv);
        mSourceTv = (TextView) findViewById(R.id.source_tv);
        mUseCheckbox = (CheckBox) findViewById(R.id.used_checkbox);
        mCanNotUseIcon = (TextView) findViewById(R.id.can_not_use_icon);
        mNotUseCorver = findViewById(R.id.not_use_corver);
        mUseButton = (TextView) findViewById(R.id.use_button);
    }


    /**
     * A null coupon leaves the row exactly as it was last bound.
     */
    public void setData(final CouponItemCustom couponItem, int listType) {
        if(couponItem == null){
            return;
        }
        // Styling runs before the texts are filled, so the source-line visibility set further down
        // overrides what the style methods chose.
        setType(couponItem, listType);
        // Full-type coupons get a fixed title string, and other coupons show their
        // couponFieldName.
        if(couponItem.isFullType()){
            mBrandTitleTv.setText(R.string.pms_title_pelneria);
        }else{
            mBrandTitleTv.setText(couponItem.couponFieldName);
        }
        String fav = "\uffe5" + couponItem.couponFav;
        if (fav.length() > 1) {
            SpannableString ss = new SpannableString(fav);
            // Shrinks only the first character, the fullwidth yen sign, to half size. For example,
            // couponFav 20 gives "¥20", with "¥" at 0.5x and "20" at normal size.
            ss.setSpan(new RelativeSizeSpan(0.5f), 0, 1, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(1.0f), 1, fav.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            mAmountTv.setText(ss);
        } else {
            mAmountTv.setText(String.valueOf(couponItem.couponFav));
        }
        // The useLimit string is converted to an int for the coupon_use_tip text, and the result
        // is wrapped in 【】 brackets.
        int useLimit = NumberUtils.getInt(couponItem.useLimit);
        mUseLimitTv.setText("【" + mContext.getString(R.string.coupon_use_tip, useLimit) + "】");
        // beginTime and endTime are multiplied by 1000 before formatting. For example, 1500000000
        // becomes 1500000000000 milliseconds.
        String startTimeStr = TimeUtils.format(NumberUtils.getLong(couponItem.beginTime) * 1000);
        String endTimeStr = TimeUtils.format(NumberUtils.getLong(couponItem.endTime) * 1000);
        String useTimeStr = getResources().getString(R.string.coupon_use_time_start_end,startTimeStr,endTimeStr);
        mUseTimeTv.setText(useTimeStr);
        mSnTv.setText(mContext.getString(R.string.coupon_item_sn, couponItem.couponSn));
        // An empty or null source hides the line. This must run after setType, because
        // setCanUseItem and setCanNotUseItem make the line visible again.
        if (!TextUtils.isEmpty(couponItem.couponSource)) {
            mSourceTv.setText(mContext.getString(R.string.coupon_use_source, couponItem.couponSource));
        } else {
            mSourceTv.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on each bind, so a reused row always acts on its
        // current coupon.
        mUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(couponItem.isFullType()){
                    MallCreator.getMallFlow().gotoMallPage(getContext());
                }else {
                    requestCouponBrand(couponItem.brands);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Maps the list type to a style: 0 is usable, 1 and 2 are unusable, 3 is usable in the cart
     * and 4 is unusable in the cart. Any other value leaves the previous style in place.
     */
    public void setType(CouponItemCustom coupon, int type) {
        switch (type) {
            case 0:
                setCanUseItem(coupon);
                break;
            case 1:
            case 2:
                setCanNotUseItem(coupon);
                break;
            case 3:
                setCartCanUseItem(coupon);
                break;
            case 4:
                setCartCanNotUseItem(coupon);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the background by full or brand type and colors amount, title and limit in one color,
     * and time, sn and source in another. It hides the status badge and shows the use button,
     * leaving the checkbox and cover as they were.
     */
    public void setCanUseItem(CouponItemCustom couponItem) {
        int amountColorId = R.color.a3;
        int userTimeColorId = R.color.txt_buycount_color;
        int bgAllDrawableId = R.drawable.coupon_full_use_bg;
        if(couponItem.isFullType()){
            bgAllDrawableId = R.drawable.coupon_full_use_bg;
        }else {
            bgAllDrawableId = R.drawable.coupon_brand_use_bg;
        }
        mAllContainer.setBackgroundResource(bgAllDrawableId);
        mAmountTv.setTextColor(getResources().getColor(amountColorId));
        mBrandTitleTv.setTextColor(getResources().getColor(amountColorId));
        mUseLimitTv.setTextColor(getResources().getColor(amountColorId));
        mUseTimeTv.setTextColor(getResources().getColor(userTimeColorId));
        mSnTv.setTextColor(getResources().getColor(userTimeColorId));
        mSourceTv.setTextColor(getResources().getColor(userTimeColorId));
        // Shows the source line by default; setData hides it again when the source is empty.
        mSourceTv.setVisibility(View.VISIBLE);
        mCanNotUseIcon.setVisibility(View.GONE);
        mUseButton.setVisibility(View.VISIBLE);
    }

    /**
     * Builds on the usable style, then hides sn and source, shows the checkbox and removes the
     * cover.
     */
    public void setCartCanUseItem(CouponItemCustom couponItem) {
        setCanUseItem(couponItem);
        mSnTv.setVisibility(View.GONE);
        mSourceTv.setVisibility(View.GONE);
        mUseCheckbox.setVisibility(View.VISIBLE);
        mNotUseCorver.setVisibility(View.GONE);
        mUseButton.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the usable background and colors but lays the cover over the row and hides the
     * checkbox and the use button.
     */
    public void setCartCanNotUseItem(CouponItemCustom couponItem) {
        setCanUseItem(couponItem);
        mSnTv.setVisibility(View.GONE);
        mSourceTv.setVisibility(View.GONE);
        mUseCheckbox.setVisibility(View.GONE);
        mNotUseCorver.setVisibility(View.VISIBLE);
        mUseButton.setVisibility(View.GONE);
    }

    /**
     * Colors every text in one shared color, hides the checkbox and the cover, and shows the
     * status badge.
     */
    public void setCanNotUseItem(CouponItemCustom couponItem) {
        int amountColorId = R.color.divider_dialog;
        int bgAllDrawableId = R.drawable.coupon_full_nouse_bg;

        if(couponItem.isFullType()){
            bgAllDrawableId = R.drawable.coupon_full_nouse_bg;
        }else {
            bgAllDrawableId = R.drawable.coupon_brand_nouse_bg;
        }
        mAllContainer.setBackgroundResource(bgAllDrawableId);
        mAmountTv.setTextColor(getResources().getColor(amountColorId));
        mBrandTitleTv.setTextColor(getResources().getColor(amountColorId));
        mUseLimitTv.setTextColor(getResources().getColor(amountColorId));
        mUseTimeTv.setTextColor(getResources().getColor(amountColorId));
        mSnTv.setTextColor(getResources().getColor(amountColorId));
        mSourceTv.setTextColor(getResources().getColor(amountColorId));
        mSourceTv.setVisibility(View.VISIBLE);
        mUseCheckbox.setVisibility(View.GONE);
        mNotUseCorver.setVisibility(View.GONE);
        mCanNotUseIcon.setVisibility(View.VISIBLE);
        // The used status is tested before the expired status. A coupon that matches neither hides
        // the badge that was just shown.
        if(couponItem.isUsedStatus()){
            mCanNotUseIcon.setText(getContext().getString(R.string.pms_tab_has_use));
        }else if(couponItem.isExpiredStatus()){
            mCanNotUseIcon.setText(getContext().getString(R.string.pms_tab_expire));
        }else {
            mCanNotUseIcon.setVisibility(View.GONE);
        }
        mUseButton.setVisibility(View.GONE);
    }

    public void setIsCheck(boolean isCheck){
        mUseCheckbox.setChecked(isCheck);
    }


    /**
     * Shows progress before the request, and both callbacks hide it before doing anything else.
     */
    private void requestCouponBrand(List<String> brands) {
        CartSupport.showProgress(getContext());
        // Joins brand ids with commas. For example, ["12","34"] gives "12,34".
        String brandsId = TextUtils.join(",",brands.toArray());
        // The controller registered with CouponCreator must be a PelneRiaCouponController, or this
        // cast throws.
        PelneRiaCouponController couponController = (PelneRiaCouponController) CouponCreator.getCouponController();
        couponController.requestCouponBrand(brandsId, new VipAPICallback() {
            @Override
            public void onSuccess(Object obj) {
                CartSupport.hideProgress(getContext());
                if(obj!=null){
                    // The callback object is cast to a list of CouponBrandInfo without a type
                    // check.
                    List<CouponBrandInfo> list = (List<CouponBrandInfo>)obj;
                    if(!list.isEmpty()){
                        // Exactly one brand opens the product list for its bid directly. Two or
                        // more brands open a popup at the root view to choose from.
                        if(list.size()==1){
                            CouponBrandInfo couponBrand = list.get(0);
                            Intent intent = new Intent(mContext,ProductListActivity.class);
                            // SINGLE_TOP with CLEAR_TOP reuses an existing ProductListActivity on
                            // the back stack and drops the activities above it, instead of
                            // stacking a new one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("brand_id", couponBrand.bid);
                            mContext.startActivity(intent);
                        }else {
                            CouponBrandPopuWindow couponBrandPopuWindow = new CouponBrandPopuWindow(getContext());
                            couponBrandPopuWindow.show(getRootView(),list);
                        }
                        // Returning here skips the no-coupon toast, which is shown only for a null
                        // or empty result.
                        return;
                    }
                }
                ToastUtils.showToast(getContext().getString(R.string.coupon_none_tips));
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                CartSupport.hideProgress(getContext());
                // On failure, the API status message is shown as a toast after the progress is
                // hidden.
                ToastUtils.showToast(apiStatus.getMessage());
            }
        });
    }
}
