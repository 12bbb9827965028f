/*
 * Shows one brand schedule as a card: a brand banner, plus either a horizontal row of featured
 * products or, when there are none, brand name and extra-text rows. setData fills the card from a
 * ScheduleModel and stores the model and its list position. A single click listener, used by both
 * the banner and the adapter's "more" action, opens the brand's product list using those stored
 * values.
 */
package com.britenix.lafaso.ui.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.advertise.utils.AdImageUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.britenix.lafaso.R;
import com.britenix.lafaso.custom.MallCreator;
import com.britenix.lafaso.model.entity.FlashSaleGoodsModel;
import com.britenix.lafaso.model.entity.ScheduleModel;
import com.britenix.lafaso.ui.adapter.SpecialBrandsProductAdapter;
import com.britenix.lafaso.utils.imageurl.ImageUrlUtil;

import java.util.ArrayList;

public class SpecialBrandsItemView extends LinearLayout {

    private SpecialBrandsProductAdapter mAdapter;
    /**
     * The adapter is given this same list object, so setData must change it in place (clear, then
     * addAll) and notify the adapter rather than replace it.
     */
    private ArrayList<FlashSaleGoodsModel> mProductList = new ArrayList<FlashSaleGoodsModel>();
    private LinearLayoutManager mLayoutManager;

    private Context mContext;
    private RecyclerView mRecyclerView;
    private ImageView mBrandImg;
    private ImageView mTipImg;
    private TextView mPmsTV;
    private View mPmsView;
    private View brandNameView;
    private TextView mNameTV;
    private TextView mAgioTV;
    private ScheduleModel mScheduleModelInfo;

    public SpecialBrandsItemView(Context context) {
        super(context);
        initView(context);
    }

    public SpecialBrandsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.special_brands_item_layout, this);
        mBrandImg = (ImageView) findViewById(R.id.brand_img);
        // mClickListener is a field initializer, so it is already set when initView runs.
        mBrandImg.setOnClickListener(mClickListener);

        mTipImg = (ImageView) findViewById(R.id.tip_img);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new SpecialBrandsProductAdapter(mProductList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickMoreListener(mClickListener);

        mPmsView = findViewById(R.id.brand_pms_layout);
        mPmsTV = (TextView) findViewById(R.id.brand_pms);

        brandNameView = findViewById(R.id.brand_name_layout);
        mAgioTV = (TextView) findViewById(R.id.brand_agio);
        mNameTV = (TextView) findViewById(R.id.brand_name);

    }

    private int mPostion;

    /**
     * A null info changes nothing, so the card keeps showing the previous schedule.
     */
    public void setData(ScheduleModel info, int postion) {
        if (info != null) {
            this.mScheduleModelInfo = info;
            this.mPostion = postion;
            String brandImageUrl= ImageUrlUtil.getImageUrl(info.getBrandImage(),1);
            AdImageUtils.setGrowingIoViewContent(mBrandImg, info.getName());
            GlideUtils.loadNetImage((FragmentActivity)mContext,brandImageUrl,R.drawable.bg_default_720x318,mBrandImg);


            ArrayList<FlashSaleGoodsModel> list = info.getStarProductList();
            // When the schedule has featured products, the product row replaces the name and
            // extra-text rows. smoothScrollToPosition(0) brings a reused card back to its first
            // item.
            if (list != null && !list.isEmpty()) {
                mTipImg.setVisibility(VISIBLE);
                mRecyclerView.setVisibility(VISIBLE);
                mRecyclerView.smoothScrollToPosition(0);
                mProductList.clear();
                mProductList.addAll(list);
                mAdapter.notifyDataSetChanged();
                brandNameView.setVisibility(GONE);
                mPmsView.setVisibility(GONE);
            } else {
                mTipImg.setVisibility(GONE);
                mRecyclerView.setVisibility(GONE);
                brandNameView.setVisibility(View.VISIBLE);
                mPmsView.setVisibility(View.VISIBLE);
                // The extra-text row shows only when pms is non-empty, whatever the visibility set
                // just above.
                if (!TextUtils.isEmpty(info.pms)) {
                    mPmsView.setVisibility(VISIBLE);
                    mPmsTV.setText(info.pms);
                } else {
                    mPmsView.setVisibility(GONE);
                }

            }

            // Name and agio are set in both modes so a reused card never keeps old text. An empty
            // agio also hides its view.
            if (!TextUtils.isEmpty(info.name)) {
                mNameTV.setText(info.name);
            } else {
                mNameTV.setText("");
            }

            if (!TextUtils.isEmpty(info.agio)) {
                mAgioTV.setVisibility(View.VISIBLE);
                mAgioTV.setText(info.agio);
            } else {
                mAgioTV.setVisibility(View.GONE);
                mAgioTV.setText("");
            }


        }
    }

    /**
     * Does nothing until setData has stored a schedule. It passes the brand id and name, the fixed
     * values "1" and "5", and the stored position as text.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mScheduleModelInfo != null) {
                MallCreator.getMallFlow().gotoProductList(mContext, String.valueOf(mScheduleModelInfo.getBid()),
                        mScheduleModelInfo.getName(), "1", "5", String.valueOf(mPostion));
            }
        }
    };


}
