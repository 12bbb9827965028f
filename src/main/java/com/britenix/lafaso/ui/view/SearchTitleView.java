/*
 * Builds a search header bar whose look comes from XML attributes, and opens the search page when
 * the search text is tapped. A local broadcast receiver updates the view after it is built: one
 * action reloads the ad background and logo, and the other puts the first hot word into the search
 * box. The constructor sets default values, initView overrides them from attributes and applies
 * them, and onDestroy must be called by the owner to unregister the receiver.
 */
package com.britenix.lafaso.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.britenix.lafaso.R;
import com.britenix.lafaso.main.control.SearchTitleControl;
import com.britenix.lafaso.search.custom.SearchCreator;
import com.britenix.lafaso.search.model.request.HotWordParam;

import java.util.List;

public class SearchTitleView extends LinearLayout implements View.OnClickListener {

    private TextView mSearchText;

    private Context mContext;

    private ImageView mBgBackImg;
    private ImageView mLogoImg;
    // 是否使用广告数据
    private boolean mIsUseAd;
    // 背景色
    private int mBackgroundResourceId;
    // 是否显示Logo
    private boolean mIsShowLogo;
    private int mSearchIcon;
    private int mTextColor;
    private int mTextBackground;
    private int mDividerColor;
    private boolean mIsShowBottomDivider;

    public SearchTitleView(Context context, AttributeSet attrs) {
        // The defaults are set before initView because the TypedArray reads in initView fall back
        // to these field values. mIsShowBottomDivider and mDividerColor keep their Java defaults
        // of false and 0.
        super(context, attrs);
        mIsUseAd = true;
        mBackgroundResourceId = R.color.white;
        mIsShowLogo = true;
        mSearchIcon = R.drawable.icon_header_search;
        mTextColor = getResources().getColor(R.color.a3);
        mTextBackground = R.drawable.white_search_txt_bg_normal;
        initView(context, attrs);
    }


    public void initView(Context context, AttributeSet attrs) {
        mContext = context;

        inflate(context, R.layout.flashsale_header_bar, this);
        mBgBackImg = (ImageView) findViewById(R.id.bg_back_img);
        mLogoImg = (ImageView) findViewById(R.id.logo_img);
        mSearchText = (TextView) findViewById(R.id.txt_search_mainpage);
        View divider = findViewById(R.id.title_layout_divider);
        mSearchText.setOnClickListener(this);

        // mReceiver is a field initializer, so it already exists here. It is registered before the
        // hot-word request so the view is already listening when the result is broadcast.
        registerReceiver();

        // 加载首关键词，供搜索输入框提示
        // get first search key word
        SearchCreator.getSearchController().requestHotWord(new HotWordParam(), null);


        // Each attribute falls back to the value already in its field when it is not set in XML.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SearchTitleView);
        mIsUseAd = array.getBoolean(R.styleable.SearchTitleView_isUseAd, mIsUseAd);
        mBackgroundResourceId = array.getResourceId(R.styleable.SearchTitleView_backgroundResourceId, mBackgroundResourceId);
        mIsShowLogo = array.getBoolean(R.styleable.SearchTitleView_isShowLogo, mIsShowLogo);
        mSearchIcon = array.getResourceId(R.styleable.SearchTitleView_searchIcon, mSearchIcon);
        mTextColor = array.getColor(R.styleable.SearchTitleView_textColor, mTextColor);
        mTextBackground = array.getResourceId(R.styleable.SearchTitleView_txtBackground, mTextBackground);
        mIsShowBottomDivider = array.getBoolean(R.styleable.SearchTitleView_isShowBottomDivider, mIsShowBottomDivider);
        mDividerColor = array.getResourceId(R.styleable.SearchTitleView_dividerColor, mDividerColor);
        array.recycle();

        // With ads on, whatever background data is already cached is drawn at once, and new ad
        // data is requested; when it arrives, the "action_search_title_update" broadcast triggers
        // updateBg again.
        if (mIsUseAd) {
            updateBg();
            SearchTitleControl.getInstance(mContext).requestAdData();
        }
        if (mIsShowLogo)
            mLogoImg.setVisibility(VISIBLE);
        else {
            // Without the logo, the search text gets equal left and right margins so it does not
            // sit flush against the edges.
            mLogoImg.setVisibility(GONE);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) mSearchText.getLayoutParams();
            int margin = (int) getResources().getDimension(R.dimen.search_view_title_padding);
            layoutParams.setMargins(margin, 0, margin, 0);
        }

        mBgBackImg.setBackgroundResource(mBackgroundResourceId);
        // Bounds are set to the drawable's minimum size because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, draws nothing without bounds.
        Drawable drawable = getResources().getDrawable(mSearchIcon);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mSearchText.setCompoundDrawables(drawable, null, null, null);
        }

        mSearchText.setTextColor(mTextColor);
        mSearchText.setBackgroundResource(mTextBackground);

        if (mIsShowBottomDivider) {
            divider.setVisibility(VISIBLE);
            divider.setBackgroundResource(mDividerColor);

        } else
            divider.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {

        // The fade transition is applied only when the context is an Activity, since
        // overridePendingTransition is an Activity method.
        if (v == mSearchText) {
            SearchCreator.getSearchFlow().enterSearch(mContext);
            if (mContext instanceof Activity)
                ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return;
        }
    }

    /**
     * 为了能及时收到加载到属于搜索框的data，用了注册广播
     * 现在已知有两个广播需要收，一个是第一关键词的，还有一个是广告的背景图与logo的
     */
    public void registerReceiver() {
        LocalBroadcasts.registerLocalReceiver(mReceiver, "com.jalsalia.search.action_REFRESH_HOT_WORD", "action_search_title_update");
    }

    public void unRegisterReceiver() {
        LocalBroadcasts.unregisterLocalReceiver(mReceiver);
    }

    /**
     * The owner has to call this, because the view does not unregister the receiver on its own.
     */
    public void onDestroy() {
        unRegisterReceiver();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action other than the title update is treated as the hot-word broadcast, the
            // only other action registered.
            if (intent.getAction().equals("action_search_title_update")) {
                updateBg();
            } else {
                String hotWord = intent.getStringExtra("first_key_word");
            /*
             * 首个关键词为空，则不设置
			 */
                if (!TextUtils.isEmpty(hotWord)) {
                    if (mSearchText != null)
                        mSearchText.setText(hotWord);
                }
            }
        }
    };


    /**
     * The first ad item sets the background image, and a second item, if present, sets the logo.
     * With no items, both fall back to white and the default logo. The context is cast to
     * FragmentActivity, so the host must be one.
     */
    public void updateBg() {
        List<AdvertisementItem> advertisementItems = SearchTitleControl.getInstance(mContext).getBgDataList();
        if (advertisementItems != null && !advertisementItems.isEmpty()) {
            String url = advertisementItems.get(0).filename;
            GlideUtils.loadNetImage((FragmentActivity)mContext,url,0,mBgBackImg);
            if (advertisementItems.size() >= 2) {
                String logoUrl = advertisementItems.get(1).filename;
                GlideUtils.loadNetImage((FragmentActivity)mContext,logoUrl,0,mLogoImg);
            }
        } else {
            mBgBackImg.setImageResource(R.color.white);
            mLogoImg.setImageResource(R.drawable.icon_main_logo_red);
        }
    }
}
