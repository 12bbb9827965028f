/*
 * Feeds a RecyclerView with one header row, one row per entry of productList and one footer row,
 * so every product row sits one position after its list index. getItemViewType picks the row kind
 * from the position, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * only product rows through RecentViewHolder.setData. Tapping a product row opens that product's
 * details. The list is kept by reference, so edits to it show up only after the adapter is told of
 * them.
 */
package com.britenix.lafaso.recentview.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britenix.lafaso.R;
import com.britenix.lafaso.product.details.ProductDetails;
import com.britenix.lafaso.recentview.model.entity.RecentViewProductModel;
import com.britenix.lafaso.recentview.ui.widget.ProductRatioImageView;
import com.britenix.lafaso.utils.StringUtils;

import java.util.List;

/**
 * Description: 最近浏览适配器
 */
public class RecentViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Resource ids serve only as three distinct int tags for the row kinds; generated ids differ,
     * so the switch cases never collide.
     */
    private static final int TYPE_HEADER_VIEW = R.id.return_state_layout;
    private static final int TYPE_ITEM_VIEW = R.id.pelneria_recent_view_recycler;
    private static final int TYPE_FOOTER_VIEW = R.id.alllayout;

    /**
     * Item index i is shown at adapter position i + 1 because position 0 is the header.
     */
    public List<RecentViewProductModel> productList;

    private Context context;

    public class RecentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private static final String PRICE_CN = "￥";

        public ProductRatioImageView productImage;
        public TextView productBrandStoreName;
        public TextView productName;
        public TextView price;
        public TextView prePrice;

        public RecentViewHolder(View itemView) {
            super(itemView);
            productImage = (ProductRatioImageView) itemView.findViewById(R.id.product_image);
            productBrandStoreName = (TextView) itemView.findViewById(R.id.product_brand_store_name);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            price = (TextView) itemView.findViewById(R.id.product_price);
            prePrice = (TextView) itemView.findViewById(R.id.product_pre_price);

            // Strike-through is added to the view's existing paint flags.
            prePrice.setPaintFlags(prePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // The holder is the click listener for the whole row, not just the image.
            itemView.setOnClickListener(this);
        }

        public void setData(RecentViewProductModel model) {
            // When the model or its goods is null nothing is set, so a recycled row keeps whatever
            // the previous bind left in it.
            if (model != null && model.goods != null) {
                String imageUrl = model.goods.verticalImage;
                // Image fallback order: verticalImage, then the first entry of middleImage,
                // largeImage and allImages in turn; if none has an entry imageUrl stays null.
                if (imageUrl == null) {
                    if (model.goods.middleImage != null && !model.goods.middleImage.isEmpty()) {
                        imageUrl = model.goods.middleImage.get(0);
                    } else if (model.goods.largeImage != null && !model.goods.largeImage.isEmpty()) {
                        imageUrl = model.goods.largeImage.get(0);
                    } else if (model.goods.allImages != null && !model.goods.allImages.isEmpty()) {
                        imageUrl = model.goods.allImages.get(0);
                    }
                }

                // Set on every bind, so a recycled row drops a sold-out badge when the new product
                // is not sold out.
                productImage.setIsSoldout(model.goods.saleOut);
                Glide.with(context).load(imageUrl).placeholder(R.drawable.recent_view_item_product_default_image).into(productImage);

                // brandName is used only when brandStoreName is null; an empty store name is still
                // shown as is.
                productBrandStoreName.setText(model.goods.brandStoreName == null ? model.goods.brandName : model.goods.brandStoreName);
                productName.setText(model.goods.productName);
                // If formatting throws, the price views are cleared.
                try {
                    // On a format failure both price views are emptied together, so a row never
                    // shows one price without the other.
                    price.setText(PRICE_CN + StringUtils.formatDelPoint(model.goods.jalsaliaPrice));
                    prePrice.setText(PRICE_CN + StringUtils.formatDelPoint(model.goods.marketPrice));
                } catch (Exception e) {
                    e.printStackTrace();
                    price.setText("");
                    prePrice.setText("");
                }
            }
        }

        @Override
        public void onClick(View v) {
            int position = getLayoutPosition();
            // Subtracts one for the header: a tap at position 3 opens productList.get(2).
            RecentViewProductModel model = productList.get(position - 1);
            if (model != null && model.goods != null) {
                // A missing brandInfo passes a null brand id rather than skipping the call.
                ProductDetails.enterProductDetails(context, model.goods.gid, model.brandInfo != null ? model.brandInfo.brandId : null, "7", null, null);
            }
        }
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View view) {
            super(view);
        }
    }

    public RecentViewAdapter(Context context, List<RecentViewProductModel> productList) {
        this.productList = productList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_ITEM_VIEW:
                holder = new RecentViewHolder(inflater.inflate(R.layout.pelneria_recent_view_item, parent, false));
                break;
            case TYPE_HEADER_VIEW:
                holder = new SimpleViewHolder(inflater.inflate(R.layout.pelneria_recent_view_header_view, parent, false));
                break;
            // The default branch serves the footer type and any other value.
            default:
                holder = new SimpleViewHolder(inflater.inflate(R.layout.pelneria_recent_view_footer_view, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecentViewHolder) {
            // Same offset as onClick: position 1 binds productList.get(0).
            RecentViewProductModel model = productList.get(position - 1);
            ((RecentViewHolder) holder).setData(model);
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows for header and footer, so an empty list still yields 2 rows.
        return productList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 products: position 0 is the header, 1 to 3 are items, and 4 (size + 1) is the
        // footer.
        if (position == 0) { //头部
            return TYPE_HEADER_VIEW;
        } else if (position == productList.size() + 1) { // 底部
            return TYPE_FOOTER_VIEW;
        } else {
            return TYPE_ITEM_VIEW;
        }
    }
}
