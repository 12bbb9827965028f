/*
 * Shows a mixed list of SaleProduct entries in a list view, using one of four row kinds chosen by
 * the entry's runtime subclass: a header, an ad group, a today-up block or a single product row.
 * getItemViewType and getView test the subclasses in the same order. A recycled row is reused only
 * when its tag holds the matching holder, and refreshData then binds the entry into that holder.
 * The header row always returns the one SaleHeaderView passed in. The width given to
 * setItemViewWidth is held for readers of ITodayUp, and TodayupView rows receive this adapter when
 * built.
 */
package com.pelneria.mobile.sale;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.commons.onekeytopay.OneKeyShopCarItem;
import com.pelneria.mobile.commons.onekeytopay.OneKeyToShopCarManager;
import com.pelneria.mobile.commons.utils.CListUtil;
import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.pelneria.mobile.commons.utils.ProductListUtil;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.commons.view.TempletWidthHelper;
import com.pelneria.mobile.sale.bean.SaleADItem;
import com.pelneria.mobile.sale.bean.SaleHeaderBean;
import com.pelneria.mobile.sale.bean.SaleProduct;
import com.pelneria.mobile.sale.bean.SaleTodayUpItem;
import com.britenix.lafaso.R;

import java.util.List;

public class SaleBrandAdapter extends BaseAdapter implements ITodayUp {
    /**
     * Backing list held by reference, so the caller's later changes show once notifyDataSetChanged
     * runs.
     */
    private List<SaleProduct> mSaleProducts;
    private TempletWidthHelper templetWidthHelper = null;
    private String mPriceformat = null;
    private LayoutInflater mInflate = null;
    private SaleActivity mContext = null;

    /**
     * Item width supplied through ITodayUp; stays zero until setItemViewWidth is called.
     */
    private int todayUpWidth = 0;
    private SaleHeaderView saleHeaderView = null;

    /**
     * Type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() minus
     * one, which is why they run from 0 to 3.
     */
    private int View_Type_SaleHeaderItem = 0;
    private int View_Type_SaleADItem = 1;
    private int View_Type_SaleTodayUpItem = 2;
    private int View_Type_SaleSingleItem = 3;

    public SaleBrandAdapter(SaleActivity activity, List<SaleProduct> data, SaleHeaderView headerView) {
        mSaleProducts = data;
        saleHeaderView = headerView;
        mContext = activity;
        mInflate = LayoutInflater.from(mContext);
        mPriceformat = mContext.getString(R.string.price_format);
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        return CListUtil.isEmpty(mSaleProducts) ? 0 : mSaleProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return mSaleProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the entry's hashCode, so equal entries share an id.
        return mSaleProducts.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        SaleProduct saleProduct = mSaleProducts.get(position);
        View view = convertview;
        // Header entries never recycle: they always take the single header view's root, whatever
        // convertview holds.
        if (saleProduct instanceof SaleHeaderBean) {
            view = saleHeaderView.getRootView();
        } else if (saleProduct instanceof SaleADItem) {
            // Reuse convertview only when its tag is an AdGroupView; otherwise build a new one.
            if (view == null || !(view.getTag() instanceof AdGroupView)) {
                // The width helper is created lazily, once, and shared by every ad group row until
                // dispose.
                if (templetWidthHelper == null) {
                    templetWidthHelper = new TempletWidthHelper();
                }

                view = new AdGroupView(mContext, false, templetWidthHelper).getRootView();
            }
        } else if (saleProduct instanceof SaleTodayUpItem) {
            if (view == null || !(view.getTag() instanceof TodayupView)) {
                view = new TodayupView(mContext, this).getRootView();
            }
        } else {
            if (view == null || !(view.getTag() instanceof ViewHolder)) {
                view = new ViewHolder().getRootView();
            }
        }

        // Each holder's tag drives the binding, so a reused convertview is rebound with this
        // position's data.
        refreshData(view.getTag(), saleProduct, position);
        return view;
    }

    private void refreshData(Object holder, SaleProduct saleProduct, int position) {
        // Each branch checks both the holder type and the entry type, so a mismatched pair binds
        // nothing.
        if (holder instanceof SaleHeaderView) {
            if (saleProduct instanceof SaleHeaderBean) {
                ((SaleHeaderView) holder).refreshUI(((SaleHeaderBean) saleProduct).getSaleBrandBean(), false);
            }
        } else if (holder instanceof AdGroupView) {
            if (saleProduct instanceof SaleADItem) {
                SaleADItem saleAdItem = (SaleADItem) saleProduct;
                ((AdGroupView) holder).refresh(saleAdItem.getTitle(), saleAdItem.getTitleColor(), saleAdItem.getAdItem());
            }
        } else if (holder instanceof TodayupView) {
            if (saleProduct instanceof SaleTodayUpItem) {
                SaleTodayUpItem saleTodayUpItem = (SaleTodayUpItem) saleProduct;
                ((TodayupView) holder).refresh(saleTodayUpItem.getTitle(), saleTodayUpItem.getTitleColor(), saleTodayUpItem.getServerTime(), saleTodayUpItem.getTodayUpItem(), saleTodayUpItem.isHasMoreArea());
            }
        } else if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).refresh(saleProduct, position);
        }
    }

    public void dispose() {
        if (templetWidthHelper != null) {
            templetWidthHelper.clear();
            // Nulling it lets a later ad row create a fresh helper instead of reusing a cleared
            // one.
            templetWidthHelper = null;
        }
        // Clears TemplateViewHelper through a static call that is not tied to this adapter
        // instance.
        TemplateViewHelper.clear();
    }

    @Override
    public void setItemViewWidth(int itemwidth) {
        todayUpWidth = itemwidth;
        // Only a positive width redraws the rows; a zero or negative width is stored without a
        // refresh.
        if (todayUpWidth > 0) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewWidth() {
        return todayUpWidth;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct type ids, four here.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Subclass checks follow getView's order, so the reported type always matches the holder
        // getView builds.
        SaleProduct saleProduct = mSaleProducts.get(position);
        if (saleProduct instanceof SaleHeaderBean) {
            return View_Type_SaleHeaderItem;
        } else if (saleProduct instanceof SaleADItem) {
            return View_Type_SaleADItem;
        } else if (saleProduct instanceof SaleTodayUpItem) {
            return View_Type_SaleTodayUpItem;
        }
        return View_Type_SaleSingleItem;
    }

    //每个商品
    class ViewHolder {
        private View content_sale;
        View titleLayout = null;
        TextView titleTv = null;
        private View rootView = null;
        ImageView productImage;
        TextView productName;
        TextView productDiscount;
        TextView productMarketPrice;
        TextView productLFPrice;
        LinearLayout oneKey2ShopcarArea;
        TextView productLable;
        View line;

        /**
         * Inflates the product row without a parent and tags the root with this holder, which is
         * how getView recognises a reusable row.
         */
        public ViewHolder() {
            rootView = mInflate.inflate(R.layout.sale_brand_listview_item, null);
            productImage = (ImageView) rootView.findViewById(R.id.productImage);
            productName = (TextView) rootView.findViewById(R.id.productName);
            productDiscount = (TextView) rootView.findViewById(R.id.productDiscount);
            productMarketPrice = (TextView) rootView.findViewById(R.id.productMarketPrice);
            productLFPrice = (TextView) rootView.findViewById(R.id.productLFPrice);
            oneKey2ShopcarArea = (LinearLayout) rootView.findViewById(R.id.oneKey2ShopcarArea);
            productLable = (TextView) rootView.findViewById(R.id.product_lable);
            titleLayout = rootView.findViewById(R.id.product_titlelayout);
            titleTv = (TextView) rootView.findViewById(R.id.product_title);
            line = rootView.findViewById(R.id.line);
            rootView.setTag(this);
        }

        private View getRootView() {
            return rootView;
        }

        public void refresh(final SaleProduct saleProduct, final int position) {
            //精选单品的头部
            mContext.refreshJxdpTitle(titleLayout, titleTv, position);
            // Divider shows on every row but the last: with 5 rows, positions 0 to 3 show it and
            // position 4 hides it.
            int size = getCount() - 1;
            if (position < size) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }

            productName.setText(Html.fromHtml(saleProduct.shortName));
            // Sentinel that stays in place when discount is missing or not a number.
            float discount = -10000;
            try {
                discount = Float.parseFloat(saleProduct.discount);
            } catch (Exception e) {

            }
            // The first branch covers a parse failure, any value under 10, and NaN, since !(NaN >=
            // 10) is true; e.g. "8.5" shows the struck-through line price and "8.5" plus the
            // suffix, while "10" hides the line price and shows the yikoujia text.
            if(discount == -10000 || !(discount >= 10f)) {
                productMarketPrice.setText(String.format(mPriceformat, ProductListUtil.getLinePrice(saleProduct)));
                productMarketPrice.setVisibility(View.VISIBLE);
                // setFlags replaces the paint's flags, adding strike-through while keeping
                // anti-aliasing.
                productMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                productDiscount.setText(saleProduct.discount + "折");
            } else {
                // INVISIBLE keeps the row's layout space, unlike GONE.
                productMarketPrice.setVisibility(View.INVISIBLE);
                productDiscount.setText(R.string.yikoujia);
            }
            // salePrice must parse as a double here, because this parse has no catch around it as
            // the discount parse has.
            productLFPrice.setText(Tools.moneyFormat(Double.parseDouble(saleProduct.salePrice)));
            // 获取标记显示
            if (saleProduct.specPrice) {
                productLable.setVisibility(View.VISIBLE);
                productLable.setBackgroundResource(R.drawable.phone_lable);
                productLable.setText(R.string.wireless_exclusive);
            } else if (saleProduct.totay) {
                productLable.setVisibility(View.VISIBLE);
                productLable.setBackgroundResource(R.drawable.new_lable1);
                productLable.setText(R.string.jinrishangxin);
            } else if (saleProduct.promotiontype2 != null && !"".equals(saleProduct.promotiontype2)) {
                productLable.setVisibility(View.VISIBLE);
                String[] typeStr = saleProduct.promotiontype2.split(",");
                if (typeStr != null && typeStr.length > 0) {
                    productLable.setBackgroundResource(R.drawable.promotion_lable);
                    ProductListUtil.setTypeIcon(mContext, typeStr[0], productLable);
                }
            } else {
                // Hidden explicitly so a recycled row doesn't keep a previous product's label.
                productLable.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(saleProduct.skuNum)) {
                oneKey2ShopcarArea.setVisibility(View.VISIBLE);
                // The listener captures this row's product, so it is replaced on every bind to
                // keep recycled rows pointing at their current entry.
                oneKey2ShopcarArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext instanceof SaleActivity) {
                            // Records the product's sequence on the activity's BI path before the
                            // cart action.
                            mContext.mBiPath.sequence = saleProduct.sequence;
                        }
                        OneKeyToShopCarManager.getInstance().onekeyToShop(mContext, new OneKeyShopCarItem(
                                String.valueOf(saleProduct.productId), saleProduct.skuid, saleProduct.skuNum,
                                saleProduct.name, saleProduct.salePrice, saleProduct.imgUrl_3,
                                saleProduct.specPrice));
                    }
                });
            } else {
                oneKey2ShopcarArea.setVisibility(View.GONE);
            }
            // Image loads from imgUrl_3, the same URL handed to the cart item.
            LoadImageUtils.attachImageForSale(productImage, saleProduct.imgUrl_3, false, false, false);
        }

    }
}
