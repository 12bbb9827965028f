/*
 * Builds the header of the pollen list: usable, total and frozen pollen counts, an info button
 * about frozen pollen and an optional advertisement banner. setData fills the three counts. A tap
 * on the info button reaches onClick, which opens the explanatory dialog through showDialog.
 * setAdData reveals the banner and wires its click.
 */
package com.britenix.lafaso.pollen.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.velrara.sdk.uilib.ui.layout.BaseRelativeLayout;
import com.velrara.sdk.uilib.widget.Ratio.RatioImageView;
import com.britenix.lafaso.R;
import com.britenix.lafaso.pollen.model.entity.PollenTotalModel;
import com.britenix.lafaso.utils.imageurl.ImageUrlUtil;
import com.britenix.lafaso.webview.supportadvert.SupportAdvertUtils;

public class PollenHeaderView extends BaseRelativeLayout implements View.OnClickListener {

    private TextView mUsableTv;
    private ImageButton mBtnAbout;
    private TextView mTotalTv;
    private TextView mFreeTv;
    private RatioImageView ratioImageView;

    public PollenHeaderView(Context context) {
        super(context);
    }

    public PollenHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PollenHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pollen_header;
    }

    @Override
    protected void initView(Context context) {
        mUsableTv = (TextView) findViewById(R.id.pollen_header_usable_count_text_view);
        mTotalTv = (TextView) findViewById(R.id.pollen_header_total_text_view);
        mFreeTv = (TextView) findViewById(R.id.pollen_header_freeze_text_view);
        mBtnAbout = (ImageButton)findViewById(R.id.pollen_header_freeze_about_image_button);
        ratioImageView = (RatioImageView) findViewById(R.id.pollen_ad_iamge);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {

    }

    @Override
    protected void initListener() {
        // This view is its own click listener, and onClick tells the source apart by comparing it
        // with mBtnAbout.
        mBtnAbout.setOnClickListener(this);
    }

    @Override
    protected void initData(Context context) {

    }


    public void setData(PollenTotalModel model) {
        // Appending an empty string turns each count into text, so setText shows the number
        // itself. A bare int would be taken as a string resource id instead.
        mUsableTv.setText(model.usable + "");
        mTotalTv.setText(model.total + "");
        mFreeTv.setText(model.freeze + "");
    }
    
    @Override
    public void onClick(View v) {
        if (v == mBtnAbout) showDialog();
    }

    public void showDialog() {
        // setCancelable(true) lets the dialog be cancelled as well as closed by its single right
        // button, which dismisses the dialog in its onClick.
        CustomDialogBuilder builder = new CustomDialogBuilder(getContext());
        builder.setCancelable(true);
        builder.title(R.string.pollen_dialog_title)
                .text(R.string.pollen_dialog_about_freeze)
                .rightBtn(R.string.pollen_dialog_ok, new CustomDialogOnClickListener() {
                    @Override
                    public boolean triggerDismiss(DialogInterface dialog) {
                        return true;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    public void setAdData(final FragmentActivity activity, final AdvertisementItem advertisementItem) {
        // The whole ad layout is made visible, not just the image. The image URL is built from the
        // item's filename, and the 720x240 drawable shows until the image loads. A tap passes the
        // activity and item to SupportAdvertUtils.
        findViewById(R.id.pollen_ad_layout).setVisibility(View.VISIBLE);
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
