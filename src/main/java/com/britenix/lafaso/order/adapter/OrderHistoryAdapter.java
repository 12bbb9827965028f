/*
 * Shows a list of past orders where each row has an order header, a product list and a total, and
 * only the first two products show until the user taps a toggle bar to reveal the rest. getView
 * builds each row in order: initToggleMap records a collapsed state for a new position, then
 * setHeaderFooterViewInfo fills id, status, discount and total. Next, addProductViewInfo rebuilds
 * the product rows inside the shared mProductContainer field, and initToggleContentView wires the
 * toggle. The expanded state is kept in mToggledMap by list position, so a tap survives the row
 * being recycled and rebound.
 */
package com.britenix.lafaso.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.britenix.lafaso.R;
import com.britenix.lafaso.order.model.OrderHistory;
import com.britenix.lafaso.session.ui.adapter.ArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderHistoryAdapter extends ArrayAdapter<OrderHistory> {

    protected LayoutInflater mInflater;

    private List<OrderHistory> mProductList;

    /**
     * Set in getView just before addProductViewInfo runs; addProductViewInfo adds rows to whatever
     * container this field holds, so the assignment has to come first.
     */
    protected LinearLayout mProductContainer;

    /**
     * Expanded flag per adapter position, not per order: false until that row's toggle bar is
     * tapped, then true.
     */
    protected HashMap<Integer, Boolean> mToggledMap = new HashMap<Integer, Boolean>();

    public OrderHistoryAdapter(Context context, int textViewResourceId,
                               List<OrderHistory> objects) {
        super(context, textViewResourceId, objects);
        mProductList = objects;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Must run first, because the unboxing of isOrderExtra(position) later in this method and
        // in addProductViewInfo relies on the map having an entry for this position.
        initToggleMap(position);
        if (convertView == null) {
            convertView = initView();
        }
        OrderHistory order = mProductList.get(position);
        // An order without products gets a fresh, unfilled row instead of the recycled one, so no
        // header, product or toggle state is bound for it.
        if (order == null || order.productInfo == null
                || order.productInfo.isEmpty()) {
            return initView();
        }
        setHeaderFooterViewInfo(convertView, order);
        mProductContainer = (LinearLayout) convertView
                .findViewById(R.id.order_history_product_layout_container);
        // Product rows are inflated anew on every bind, so rows left in a recycled view are
        // cleared first.
        mProductContainer.removeAllViews();
        List<View> viewList = new ArrayList<View>();
        addProductViewInfo(position, order, viewList);

        // An expanded order already shows all its rows, so the toggle bar is hidden instead of
        // wired.
        if (isOrderExtra(position)) {
            hideToggleBarView(convertView);
        } else {
            initToggleContentView(convertView, viewList, position);
        }
        return convertView;

    }

    protected void addProductViewInfo(final int position, OrderHistory order, List<View> productViewList) {

        View item;
        // Example: with 5 products and the order collapsed, rows 0 and 1 are visible, rows 2 to 4
        // are GONE, and only row 4 has its bottom divider made invisible.
        int size = order.productInfo.size();
        for (int i = 0; i < size; i++) {
            item = mInflater.inflate(
                    R.layout.fragment_order_history_item_product, null, false);
            if (i == size - 1) {// the last item
                item.findViewById(
                        R.id.order_history_product_item_count_bottom_divider)
                        .setVisibility(View.INVISIBLE);
            }
            OrderHistory.HistoryProduct product = order.productInfo.get(i);
            new AQuery(item).id(R.id.order_history_product_item_image)
                    .image(product.picUrl, true, true).visible();
            ((TextView) ViewHolderUtil.get(item,
                    R.id.order_history_product_item_brand_name))
                    .setText(product.brandStoreName);
            ((TextView) ViewHolderUtil.get(item,
                    R.id.order_history_product_item_desc_text_view))
                    .setText(product.productName);
            ((TextView) ViewHolderUtil.get(item,
                    R.id.order_history_product_item_price))
                    .setText("￥ " + formatPrice(product.productPrice));
            // Quantity is compared as a string, so only the exact text "0" hides the count view.
            if ("0".equals(product.productQty)) {
                ViewHolderUtil.get(item,
                        R.id.order_history_product_item_count)
                .setVisibility(View.GONE);
            } else {
                ((TextView) ViewHolderUtil.get(item,
                        R.id.order_history_product_item_count))
                        .setText(" x " + product.productQty);
            }
            if (!isOrderExtra(position) && i >= 2) {
                item.setVisibility(View.GONE);
            } else {
                item.setVisibility(View.VISIBLE);
            }
            // Every row is kept in productViewList, hidden or not, so initToggleContentView can
            // later reveal the rows from index 2 on.
            productViewList.add(item);

            mProductContainer.addView(item);
        }
    }

    /**
     * Returns null for a position that initToggleMap has not seen yet; callers that unbox the
     * result need that entry to exist first.
     */
    protected Boolean isOrderExtra(int position) {
        return mToggledMap.get(position);
    }

    protected void setHeaderFooterViewInfo(View convertView, OrderHistory order) {
        ((TextView) ViewHolderUtil.get(convertView,
                R.id.order_history_id_text_view))
                .setText(order.orderId);
        ((TextView) ViewHolderUtil.get(convertView,
                R.id.order_status_tv))
                .setText(order.orderStatusInfo);
        // When there is no discount, the label and value become INVISIBLE rather than GONE, so
        // they keep their space in the layout.
        if (hasPms(order)) {
            ViewHolderUtil.get(convertView,
                    R.id.order_history_pms_label).setVisibility(View.VISIBLE);
            TextView pmsAmount = ((TextView) ViewHolderUtil.get(convertView,
                    R.id.order_history_pms_value));
            pmsAmount.setVisibility(View.VISIBLE);
            pmsAmount
                    .setText("-￥ " + formatPrice(order.discountAmount));
        } else {
            ViewHolderUtil.get(convertView,
                    R.id.order_history_pms_label).setVisibility(View.INVISIBLE);
            ViewHolderUtil.get(convertView,
                    R.id.order_history_pms_value).setVisibility(View.INVISIBLE);
        }

        ((TextView) ViewHolderUtil.get(convertView,
                R.id.order_history_amount_text_view))
                .setText("￥ " + formatPrice(order.totalPay));
    }

    private boolean hasPms(OrderHistory order) {
        boolean hasDiscount = false;
        try {
            // Example: "5" parses to 5.0 and shows the discount, "0.00" parses to 0 and hides it,
            // and a non-numeric value throws, is caught and also hides it.
            if (order != null && order.discountAmount != null
                    && Float.valueOf(order.discountAmount) != 0) {
                hasDiscount = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasDiscount;
    }

    protected void initToggleMap(int position) {
        // Only fills a missing entry, so a true set by a tap is never reset to false on rebind.
        if (isOrderExtra(position) == null) {
            mToggledMap.put(position, false);
        }
    }

    protected void initToggleContentView(View convertView,
                                         final List<View> viewList, final int position) {
        if (viewList == null || viewList.isEmpty()) {
            return;
        }
        final View toggleView = convertView.findViewById(R.id.order_history_product_toggle_layout);
        // The toggle appears only with three or more products, since addProductViewInfo hides rows
        // from index 2 on while collapsed.
        if (viewList.size() > 2) {

            toggleView.setVisibility(View.VISIBLE);
            toggleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Each hidden row fades in from alpha 0 over 500 ms while its translationY
                    // animates to its own height.
                    for (View item : viewList.subList(2,
                            viewList.size())) {
                        item.setAlpha(0);
                        item.setVisibility(View.VISIBLE);
                        item.animate().setDuration(500).alpha(1)
                                .translationY(item.getHeight());
                    }

                    // Recording true makes later binds of this position show all rows and hide the
                    // bar.
                    toggleView.setVisibility(View.GONE);
                    mToggledMap.put(position, true);
                }
            });
        } else {
            hideToggleBarView(convertView);
        }
    }

    protected void hideToggleBarView(View convertView) {
        convertView.findViewById(R.id.order_history_product_toggle_layout).setVisibility(
                View.GONE);
    }

    public View initView() {
        // Inflated with no parent, so the root layout params in the item layout are not applied
        // from a parent here.
        return mInflater.inflate(R.layout.fragment_order_history_item, null);
    }

    public String formatPrice(String price) {

        try {
            // Example: "12.5" becomes "12.50". Any value Float cannot parse, null included,
            // throws; the exception is caught and the input is returned unchanged. The decimal
            // separator follows the default locale.
            price = String.format("%.2f", Float.valueOf(price));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }
}
