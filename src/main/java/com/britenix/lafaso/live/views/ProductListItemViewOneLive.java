/*
 * A row in the live-stream product list that extends ProductListItemView. The host sees a push
 * button and viewers see the cart icon. Pushing builds a LivePushProductInfo from the goods in the
 * inherited mFlashSaleGoodsInfo, turns it into JSON and posts it on the default EventBus, followed
 * by a list-dismiss event. For a viewer, tapping the row opens product details and adding to cart
 * goes through the superclass. While the stream is live, both actions first record the product as
 * the selected live product and then trigger a statistics event. Up to three promotion tags are
 * shown from the goods' promotion list.
 */
package com.britenix.lafaso.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.synerel.live.common.Cp;
import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.MySelfInfo;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.britenix.lafaso.R;
import com.britenix.lafaso.live.LiveUtils;
import com.britenix.lafaso.live.entity.LivePushProductInfo;
import com.britenix.lafaso.live.event.EventLiveDismissList;
import com.britenix.lafaso.live.event.EventLivePushProduct;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.model.entity.FlashSaleGoodsModel;
import com.britenix.lafaso.product.details.ProductDetails;
import com.britenix.lafaso.product.details.model.entity.ProductInfo;
import com.britenix.lafaso.ui.widget.ProductListItemView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * @Description: 直播列表 中每一个Product
 */
public class ProductListItemViewOneLive extends ProductListItemView {

    /**
     * The three promotion tag slots, filled in list order by setPmsTip.
     */
    TextView mPmsTip1;
    TextView mPmsTip2;
    TextView mPmsTip3;
    /**
     * Shown only when the current user is the host, in place of the cart icon.
     */
    TextView mBtnPush;

    public ProductListItemViewOneLive(Context context) {
        super(context);
    }

    public ProductListItemViewOneLive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductListItemViewOneLive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.product_item_live_layout;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        mPmsTip1 = (TextView) findViewById(R.id.pms_tip1);
        mPmsTip2 = (TextView) findViewById(R.id.pms_tip2);
        mPmsTip3 = (TextView) findViewById(R.id.pms_tip3);

        mBtnPush = (TextView) findViewById(R.id.btn_push);
        // A tap on the push button serializes and posts the bound goods through pushProduct.
        mBtnPush.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pushProduct();
            }
        });
    }

    @Override
    public void setProductContent(final FlashSaleGoodsInfo productInfo,final int position) {
        super.setProductContent(productInfo, position);

        // The goods are read with no null check, so setProductContent requires productInfo and its
        // goods to be non-null.
        final FlashSaleGoodsModel product = productInfo.getGoods();
        if (product.saleOut) {
            mImgProduct.setIsSoldout(true);
            mImgAddCart.setImageResource(R.drawable.product_item_cart_unactive);
        } else {
            mImgProduct.setIsSoldout(false);
            mImgAddCart.setImageResource(R.drawable.product_item_cart_active);
        }
        // When sold out, the cart icon is both given the inactive drawable and made unclickable.
        mImgAddCart.setEnabled(!product.saleOut);
        setPmsTip(productInfo);

        //主播来说显示推送,观众端显示购物车
        if(MySelfInfo.getInstance().isHost()){
            mBtnPush.setVisibility(VISIBLE);
            mImgAddCart.setVisibility(GONE);
        }
        else {
            mBtnPush.setVisibility(GONE);
            mImgAddCart.setVisibility(VISIBLE);
        }

        // The listener reads mFlashSaleGoodsInfo when the tap happens, not the productInfo
        // argument, but it keeps the position from this bind.
        mLayoutAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
               // Taps by the host do nothing, and so do taps when no goods are bound.
               if(!MySelfInfo.getInstance().isHost() && mFlashSaleGoodsInfo!=null&& mFlashSaleGoodsInfo.getGoods()!=null){
                   FlashSaleGoodsModel product = mFlashSaleGoodsInfo.getGoods();
                   // The last argument is the position minus the ad count. For example, row 5 with
                   // two ads before it passes "3".
                   ProductDetails.enterProductDetails(mContext,
                           product.gid,
                           product.brandId,
                           mOriginId,
                           mModuleId,
                           String.valueOf(position - mAdSize));

                   // The selected product is recorded only while the stream is live. The flag is
                   // true on this details path and false in addToCart.
                   if(CurLiveInfo.isLiving()){
                       LivePushProductInfo productInfo = getLiveInfo();
                       if(productInfo!=null){
                           LiveUtils.setSelectLiveProductInfo(productInfo, true);
                       }
                   }

                   // The JSON is built by string concatenation. With group g1 and gid 123 it reads
                   // {"group_id":"g1","product_id": "123"}.
                   CpEvent.trig(Cp.Event.LIVE_VIDEO_PRODUCT_ID, "{\"group_id\":\"" + CurLiveInfo.getGroupId()+"\",\"product_id\": \"" + product.gid + "\"}");

               }
            }
        });
    }

    @Override
    public void addToCart(String sizeId, int buyNumMin, int buyNumMax, boolean isAddToCart, boolean isAntiBrushed, View v) {
        // The live selection is recorded before the superclass adds the item to the cart.
        if(CurLiveInfo.isLiving()){
            LivePushProductInfo productInfo = getLiveInfo();
            if(productInfo!=null){
                LiveUtils.setSelectLiveProductInfo(productInfo, false);
            }
        }
        super.addToCart(sizeId, buyNumMin, buyNumMax, isAddToCart, isAntiBrushed, v);
        // Runs after the superclass call. Here the product_id field carries the size id, not the
        // gid.
        CpEvent.trig(Cp.Event.LIVE_VIDEO_ADD_CART, "{\"group_id\":\"" + CurLiveInfo.getGroupId()+"\",\"product_id\": \"" + sizeId + "\"}");

    }

    /**
     * Hides all tip views, then shows at most the first three promotion entries, one per tip view
     * in order; a null entry leaves its slot hidden. Returns early on null info or a null or empty list.
     */
    public void setPmsTip(FlashSaleGoodsInfo productInfo){
        mPmsTip1.setVisibility(GONE);
        mPmsTip2.setVisibility(GONE);
        mPmsTip3.setVisibility(GONE);
        if(productInfo != null) {
            ArrayList<ProductInfo.PmsInfo> pmsList = productInfo.getGoodsPms();
            if (pmsList == null || pmsList.isEmpty()) {
                return;
            }
            int size = pmsList.size();
            for (int i = 0; i < size; ++i) {
                if (i >= 3) {//3个tip之后的数据不在处理
                    break;
                }
                ProductInfo.PmsInfo pmsInfo = pmsList.get(i);
                if (pmsInfo != null) {
                    String typeString = pmsInfo.type;
                    if (i == 0) {
                        mPmsTip1.setText(typeString);
                        mPmsTip1.setVisibility(VISIBLE);
                    } else if (i == 1) {
                        mPmsTip2.setText(typeString);
                        mPmsTip2.setVisibility(VISIBLE);
                    } else if (i == 2) {
                        mPmsTip3.setText(typeString);
                        mPmsTip3.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * Does nothing when no goods are bound. Otherwise the push event carrying the JSON is posted
     * first, then the event that dismisses the list.
     */
    public void pushProduct(){
        LivePushProductInfo productInfo = getLiveInfo();
        if(productInfo!=null){

            String msg = JsonUtils.parseObj2Json(productInfo);
            EventBus.getDefault().post(new EventLivePushProduct(msg));
            EventBus.getDefault().post(new EventLiveDismissList());
        }
    }

    /**
     * Returns null when there is no bound info or no goods. Otherwise copies six goods fields and
     * takes sizeId from the inherited getSizeId.
     */
    public LivePushProductInfo getLiveInfo() {
        if (null == mFlashSaleGoodsInfo || null == mFlashSaleGoodsInfo .getGoods()) {
            return null;
        }
        FlashSaleGoodsModel goodsModel = mFlashSaleGoodsInfo .getGoods();
        if(goodsModel!=null){
            LivePushProductInfo info = new LivePushProductInfo();
            info.gid = goodsModel.gid;
            info.brandStoreName = goodsModel.brandStoreName;
            info.productName = goodsModel.productName;
            info.brandId = goodsModel.brandId;
            info.jalsaliaPrice = goodsModel.jalsaliaPrice;
            info.image = goodsModel.image;
            info.sizeId = getSizeId(mFlashSaleGoodsInfo );
            return info;
        }
        return null;
    }

}
