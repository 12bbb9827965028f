/*
 * Shows the header row for one favorited brand and lets the user remove that brand from favorites.
 * setData stores the brand's store serial in mBrandStoreSn and shows the brand's name and circular
 * logo. Tapping the cancel button calls requestCancle, which shows a progress indicator and sends
 * the removal through FavoriteControl. On success it hides the progress and posts a
 * FavBrandRefreshEvent with the serial on the default EventBus so subscribers can refresh; on
 * failure it hides the progress and shows the error in a toast. setData must run with a non-empty
 * serial before cancel does anything.
 */
package com.britenix.lafaso.favorite.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.custom.CartSupport;
import com.velrara.sdk.uilib.ui.layout.BaseLinearLayout;
import com.britenix.lafaso.R;
import com.britenix.lafaso.favorite.control.FavoriteControl;
import com.britenix.lafaso.favorite.entity.FavBrandInfoList;
import com.britenix.lafaso.favorite.eventBus.FavBrandRefreshEvent;

import de.greenrobot.event.EventBus;

public class FavBrandTitleView extends BaseLinearLayout implements View.OnClickListener {

    ImageView mIconImg;
    TextView mNameTv;
    TextView mBtnCancle;

    public FavBrandTitleView(Context context) {
        super(context);
    }

    public FavBrandTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavBrandTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.my_fav_brand_title;
    }

    @Override
    protected void initView(Context context) {
        mIconImg = (ImageView)findViewById(R.id.icon_img);
        mNameTv = (TextView)findViewById(R.id.name_tv);
        mBtnCancle = (TextView)findViewById(R.id.btn_cancle);
    }

    @Override
    protected void initListener() {
        mBtnCancle.setOnClickListener(this);
    }

    @Override
    protected void initData(Context context) {

    }

    /**
     * Set only by setData and read by requestCancle; while it is null or empty, a tap on cancel
     * does nothing.
     */
    String mBrandStoreSn;

    public void setData(FavBrandInfoList favBrandInfo) {
        // A null brand leaves the previously shown name, logo and serial unchanged.
        if (favBrandInfo == null) {
            return;
        }
        mBrandStoreSn = favBrandInfo.brandStoreSn;
        mNameTv.setText(favBrandInfo.brandName);
        // The cast assumes the hosting context is a FragmentActivity; any other context throws
        // ClassCastException here.
        GlideUtils.loadCircleImage((FragmentActivity) mContext, favBrandInfo.brandLogoFull, R.drawable.icon_brand_image_default, mIconImg);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnCancle) {
            requestCancle();
        }
    }

    public void requestCancle() {
        if (TextUtils.isEmpty(mBrandStoreSn)) {
            return;
        }
        // Each callback below hides this progress indicator, so success and failure both close it.
        CartSupport.showProgress(getContext());
        FavoriteControl.getInstance().requestFavBrandCancle(mBrandStoreSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                CartSupport.hideProgress(FavBrandTitleView.this.getContext());

                // mBrandStoreSn is read when the response arrives, not when the request was sent,
                // so the event carries whatever serial the view holds at that moment.
                FavBrandRefreshEvent favProductRefreshEvent = new FavBrandRefreshEvent(mBrandStoreSn);
                EventBus.getDefault().post(favProductRefreshEvent);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
                CartSupport.hideProgress(FavBrandTitleView.this.getContext());
                ToastUtils.showToast(exception.getMessage());
            }
        });
    }
}
