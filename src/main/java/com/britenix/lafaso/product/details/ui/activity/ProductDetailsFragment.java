/*
 * Shows one product's details using the info held by the product-details controller from
 * ProductDetailsCreator, and adds a strip of recommended goods below them. updateDate reads that
 * info, stores the product's gid, gives the stored off-sell listener to the info view, fills the
 * views, and then asks the controller for the handpick list. The callback passes the list through
 * getRecommendList, which drops the current product and caps the result. The recommend view is
 * shown only when enough items are left. setProductOffSellListener must be called before
 * updateDate, or the info view gets whatever listener was stored at that time.
 */
package com.britenix.lafaso.product.details.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.britenix.lafaso.R;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.product.details.ProductDetailsCreator;
import com.britenix.lafaso.product.details.interfaces.IAddToCartListener;
import com.britenix.lafaso.product.details.interfaces.IProductOffSellListener;
import com.britenix.lafaso.product.details.model.entity.ProductDetailsInfo;
import com.britenix.lafaso.product.details.ui.view.ProductDetailsInfoView;
import com.britenix.lafaso.product.details.ui.view.ProductRecommendView;

import java.util.ArrayList;

public class ProductDetailsFragment extends BaseFragment {
    private ScrollView mScrollView;
    private ProductDetailsInfoView mDetailsInfoView;
    private ProductRecommendView mProductRecommendView;
    private ProductDetailsInfo mProductDetailsInfo;
    /**
     * Gid of the product on screen, set only by updateDate; getRecommendList compares against it
     * to leave this product out of the recommendations.
     */
    private String mGid;
    private TextView mPromptTv;
    private IAddToCartListener mAddToCartListener;
    private IProductOffSellListener mOffSellListener;

    @Override
    protected int provideLayoutResId() {
        return R.layout.product_details_fragment;
    }

    @Override
    protected void initView(View view) {
        mScrollView = (ScrollView) view.findViewById(R.id.fragment_main_sv);
        mDetailsInfoView = (ProductDetailsInfoView) view.findViewById(R.id.product_details_iew);
        mProductRecommendView = (ProductRecommendView) view.findViewById(R.id.product_recommend_iew);
        mPromptTv = (TextView) view.findViewById(R.id.prompt_tv);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // The first fill happens here, so data the controller already holds is shown as soon as
        // the view is built.
        updateDate();
    }

    public void updateDate() {
        // When the info or its goods is null, the method returns early, so mGid, the listener and
        // every view keep their previous state and no recommendation request is sent.
        mProductDetailsInfo = ProductDetailsCreator.getProductDetailsController().getProductDetailsInfo();
        if (mProductDetailsInfo == null || mProductDetailsInfo.goods == null) {
            return;
        }
        mGid = mProductDetailsInfo.goods.gid;
        mDetailsInfoView.setProductOffSellListener(mOffSellListener);
        setData();
        // The request is made after mGid is set so that the callback's filter can exclude the
        // current product.
        requestProductHandpickList();
    }

    public void setData() {
        if (mProductDetailsInfo != null) {
            mDetailsInfoView.setData(mProductDetailsInfo);
            showPromptTv(mProductDetailsInfo);
        }
    }

    /**
     * The prompt is visible only when the goods has at least one detail image; a null goods or a
     * null or empty image list hides it.
     */
    public void showPromptTv(ProductDetailsInfo mProductDetailsInfo) {
        if (mProductDetailsInfo.goods == null || mProductDetailsInfo.goods.detailImage == null || mProductDetailsInfo.goods.detailImage.size() <= 0) {
            mPromptTv.setVisibility(View.GONE);
        } else {
            mPromptTv.setVisibility(View.VISIBLE);
        }
    }

    public void reload() {

    }


    public void scrollToTop() {
        if (mScrollView != null) {
            // Starts a smooth scroll to the top now and runs the same scroll again 400 ms later
            // through the view's message queue.
            mScrollView.smoothScrollTo(0, 0);
            mScrollView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mScrollView.smoothScrollTo(0, 0);
                }
            }, 400);
        }
    }

    public void requestProductHandpickList() {
        ProductDetailsCreator.getProductDetailsController().requestProductHandPickList(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if(data != null) {
                    // The callback data is cast to a list of FlashSaleGoodsInfo, and the cast is
                    // not checked.
                    ArrayList<FlashSaleGoodsInfo> mRecommendList = getRecommendList((ArrayList<FlashSaleGoodsInfo>) data);
                    // The view is shown only when three or more items are left after filtering;
                    // otherwise its visibility is left unchanged.
                    if (mRecommendList != null && mRecommendList.size() > 2) {
                        mProductRecommendView.setVisibility(View.VISIBLE);
                        mProductRecommendView.setData(mRecommendList);
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {

            }

        });
    }

    /**
     * Copies items in order, skips each one whose goods gid equals mGid, and stops once 12 are
     * kept. For example, with 15 items and the current product at index 2, items 0 to 12 are
     * scanned and 12 are kept. It returns null for null or empty input, and also when every item
     * was filtered out.
     */
    public ArrayList<FlashSaleGoodsInfo> getRecommendList(ArrayList<FlashSaleGoodsInfo> handpickGoods) {

        if(handpickGoods != null && handpickGoods.size() > 0) {
            ArrayList<FlashSaleGoodsInfo> mResultArr = new ArrayList<FlashSaleGoodsInfo>();
            for(FlashSaleGoodsInfo tmpGoods : handpickGoods) {
                if(mResultArr.size() >= 12) {
                    break;
                }
                // equals is called on the item's gid, so each item needs non-null goods and a
                // non-null gid; if mGid is null, nothing matches and every item is kept.
                if(!tmpGoods.getGoods().gid.equals(mGid)) {
                    mResultArr.add(tmpGoods);
                }
            }
            if(mResultArr.size() > 0) {
                return mResultArr;
            }
        }

        return null;
    }

    public void setAddToCartListener(IAddToCartListener mAddToCartListener) {
        this.mAddToCartListener = mAddToCartListener;
    }

    public void setProductOffSellListener(IProductOffSellListener mOffSellListener) {
        this.mOffSellListener = mOffSellListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mDetailsInfoView != null) {
            mDetailsInfoView.onDestroy();
        }
    }

    /**
     * Returns 1 until the info view exists; after that it returns the quantity that view reports.
     */
    public int getBuySize() {
        int buySize = 1;
        if (mDetailsInfoView != null) {
            buySize = mDetailsInfoView.getBuySize();
        }
        return buySize;
    }
}
