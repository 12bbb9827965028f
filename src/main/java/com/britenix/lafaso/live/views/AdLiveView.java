/*
 * Shows a tappable ad banner. The constructor inflates the ad layout into a vertical LinearLayout
 * and keeps its image view; updateView then loads the ad's image and installs a click handler that
 * navigates according to targetAction, using targetParam. After any tap, whatever the action, it
 * calls LiveUtils.sendLiveShowSmallView.
 */
package com.britenix.lafaso.live.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.custom.CartSupport;
import com.britenix.lafaso.R;
import com.britenix.lafaso.live.LiveUtils;
import com.britenix.lafaso.live.entity.LiveADInfo;
import com.britenix.lafaso.ui.activity.ProductListActivity;

public class AdLiveView extends LinearLayout{

    private ImageView mAdImage;

    public AdLiveView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_live_layout, this);
        mAdImage = (ImageView) findViewById(R.id.ad_image);
    }

    public void updateView(final LiveADInfo adInfo){
        // adInfo must not be null, because its fields are read both here and in the click handler;
        // each call replaces the previous click listener.
        GlideUtils.loadNetImage(getContext(), adInfo.targetImage, 0, mAdImage);
        mAdImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action "2" opens the common web activity with targetParam, "5" opens the product
                // list with targetParam as brand_id, and "12" opens the product detail for
                // targetParam; any other value navigates nowhere.
                if ("2".equals(adInfo.targetAction)) {
                    Cordova.startCommonWebActivity(getContext(), adInfo.targetParam, null);
                } else if ("5".equals(adInfo.targetAction)) {
                    Intent intent = new Intent(getContext(), ProductListActivity.class);
                    // NEW_TASK lets the start succeed even when the view's context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("brand_id", adInfo.targetParam);
                    getContext().startActivity(intent);
                } else if ("12".equals(adInfo.targetAction)) { // 商品详细
                    CartSupport.showProductDetail(getContext(), adInfo.targetParam);
                }
                LiveUtils.sendLiveShowSmallView();
            }
        });
    }
}
