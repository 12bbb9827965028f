/*
 * A filter panel with a grid of third-level category labels, a min and max price field, and
 * confirm, cancel and reset actions. Construction inflates the layout, wires the buttons and at
 * once asks the product list controller for the categories. A successful reply rebuilds the grid
 * with a leading "全部" entry; a failed one shows an error view whose retry repeats the request.
 * Selection is single: tapping an unselected label clears the others and stores its name, which
 * confirm passes to the listener with the two prices. catName3 only decides which label is
 * highlighted when the grid is built.
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.britenix.lafaso.R;
import com.britenix.lafaso.custom.ProductListCreator;
import com.britenix.lafaso.search.model.entity.ThridCartSizeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类筛选控件
 */
public class ProductFilterView extends RelativeLayout {
    private GridLayout mSortGridLayout;
    private EditText mMinPriceET;
    private EditText mMaxPriceET;
    /**
     * Used as the first grid entry, as the initial selection and as the value reset returns to.
     */
    public final String mLabelDefaultName = "全部";
    /**
     * Filled only by a successful fetch, and then always starts with the default entry.
     */
    private List<ThridCartSizeModel> mThridCartSizeList = new ArrayList<>();
    /**
     * Decides which label is highlighted when the grid is built; a new value shows after
     * refreshGridSort or a new fetch.
     */
    private String catName3 = mLabelDefaultName;//页面传递的参数
    /**
     * Sent on confirm; it changes only when a label is tapped or reset runs, and setCatName3 does
     * not change it.
     */
    private String mSelectFilterName = mLabelDefaultName;
    private FilterClickListener mClickListener;
    /**
     * Request parameters: the constructors assign them before init, so the first fetch includes
     * them. They stay null or false for the XML constructors.
     */
    private String mActiveType;
    private String mActiveId;
    private String mBrandIds;
    private boolean isBySort;
    private String mBid;

    public ProductFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ProductFilterView(Context context, String activeType) {
        super(context);
        mActiveType = activeType;
        init();
    }

    public ProductFilterView(Context context, String activeId, String brandIds) {
        super(context);
        mActiveId = activeId;
        mBrandIds = brandIds;
        init();
    }

    public ProductFilterView(Context context, boolean isBySort, String mBid) {
        super(context);
        this.mBid = mBid;
        this.isBySort = isBySort;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_productfilter, this);
        mSortGridLayout = (GridLayout) findViewById(R.id.productfilter_sort_grid);
        final View loadingView = findViewById(R.id.productfilter_loading_layout);
        final View errorView = findViewById(R.id.error_refresh);
        TextView tvCancel = (TextView) findViewById(R.id.productfilter_canel_textview);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClickCancel();
                }
            }
        });
        Button mConfirmButton = (Button) findViewById(R.id.productfilter_confirm_button);
        mConfirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // When both prices are filled and min is greater than max, the two fields swap
                    // their text. Example: min "200" and max "50" become "50" and "200", and the
                    // listener receives "50", "200". If either field is empty, both strings are
                    // passed unchanged.
                    String minPrice = mMinPriceET.getText().toString();
                    String maxPrice = mMaxPriceET.getText().toString();
                    if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
                        if (Double.parseDouble(minPrice) > Double.parseDouble(maxPrice)) {
                            mMinPriceET.setText(maxPrice);
                            mMaxPriceET.setText(minPrice);
                        }
                        // Read again so that the values passed on match what the fields now show
                        // after a swap.
                        minPrice = mMinPriceET.getText().toString();
                        maxPrice = mMaxPriceET.getText().toString();
                    }

                    mClickListener.onClickConfirm(mSelectFilterName, minPrice, maxPrice);
                }
            }
        });
        // The error view stays hidden until a fetch fails.
        errorView.setVisibility(GONE);
        ImageView imgError = (ImageView) findViewById(R.id.error_icon);
        imgError.setImageResource(R.drawable.ic_error_refresh);
        TextView errorText = (TextView) findViewById(R.id.error_tips_show);
        errorText.setText(getContext().getString(R.string.error_tips));
        TextView erorRetry = (TextView) findViewById(R.id.error_retry_view);
        erorRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getFilterData(loadingView, errorView, mSortGridLayout);
            }
        });
        // The list is still empty at construction, so this always starts the first fetch from the
        // constructor.
        if (mThridCartSizeList.isEmpty()) {
            getFilterData(loadingView, errorView, mSortGridLayout);

        }
        // The price fields are looked up here; they are read only later, inside the click
        // handlers.
        mMinPriceET = (EditText) findViewById(R.id.productfilter_minprice_et);
        mMaxPriceET = (EditText) findViewById(R.id.productfilter_maxprice_et);
        Button resetButton = (Button) findViewById(R.id.productfilter_reset_button);
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
    }

    public void setCatName3(String catName3) {
        this.catName3 = catName3;
    }

    public void setFilterClickListener(FilterClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    private void addChildViewToGridSort() {
        mSortGridLayout.removeAllViews();
        // Each label is a third of the display width minus 90dp. Example: a 1080 px display at
        // density 3 gives 1080 - 270 = 810, so each label is 270 px wide.
        int sortTvWidth = AndroidUtils.getDisplayWidth() - Utils.dip2px(getContext(), 90.0F);
        for (int i = 0; i < mThridCartSizeList.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setBackgroundResource(R.drawable.btn_product_filter_textview_selector);
            String thirdCartName = mThridCartSizeList.get(i).getThirdCatName();
            tv.setText(thirdCartName);
            tv.setTextColor(Color.BLACK);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // The tag carries the name, so the click handler can read it without relying on the
            // displayed text.
            tv.setTag(thirdCartName);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            mSortGridLayout.addView(tv);
            // Every label whose name equals catName3 is highlighted, so duplicate names would all
            // appear selected.
            if (catName3.equals(thirdCartName)) {
                tv.setSelected(true);
                tv.setTextColor(getResources().getColor(R.color.sdk_color_main));
            }
            // The cast relies on addView having already given the child GridLayout layout params,
            // which is why this comes after addView.
            GridLayout.LayoutParams lp = (GridLayout.LayoutParams) tv.getLayoutParams();
            int margin = getResources().getDimensionPixelOffset(R.dimen.filter_view_padding);
            lp.setMargins(margin, margin, margin, margin);
            lp.width = sortTvWidth / 3;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected label does nothing, so exactly one label can stay
                    // selected and there is no way to deselect.
                    if (!v.isSelected()) {
                        removeGridSort();
                        v.setSelected(true);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.sdk_color_main));
                        if (v.getTag() != null) {
                            mSelectFilterName = (String) v.getTag();
                        }
                    }
                }
            });
        }
    }

    /**
     * Every child is cast to TextView, which holds because addChildViewToGridSort adds only
     * TextViews.
     */
    private void removeGridSort() {
        int childCount = mSortGridLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) mSortGridLayout.getChildAt(i);
            child.setSelected(false);
            child.setTextColor(Color.BLACK);
        }
    }

    /**
     * Rebuilds from the cached list without a new request; before the first success the grid stays
     * empty.
     */
    public void refreshGridSort() {
        removeGridSort();
        addChildViewToGridSort();
    }

    private void getFilterData(final View loadingView, final View errorView, final GridLayout sortGrid) {

        // Shows the loading view and hides any earlier error before the asynchronous request
        // starts.
        errorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        ProductListCreator
                .getProductListController()
                .getThridCartSizeList(isBySort,mBid,mActiveId,mBrandIds,mActiveType,new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // The list is cleared and the default entry re-added on each success, so
                        // retries do not duplicate entries.
                        mThridCartSizeList.clear();
                        List<ThridCartSizeModel> datas = null;
                        ThridCartSizeModel model = new ThridCartSizeModel();
                        model.setThirdCatName(mLabelDefaultName);
                        mThridCartSizeList.add(model);
                        if (null != data) {
                            // A null or empty reply still leaves the grid with the single default
                            // label.
                            datas = (List<ThridCartSizeModel>) data;
                            if(!datas.isEmpty()){
                                mThridCartSizeList.addAll(datas);
                            }
                        }
                        addChildViewToGridSort();
                        loadingView.setVisibility(GONE);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        // On failure the previous list and grid stay as they were, behind the
                        // error view.
                        super.onFailed(status);
                        errorView.setVisibility(VISIBLE);
                        loadingView.setVisibility(GONE);
                    }
                });
    }


    /**
     * Clears both prices and returns the selection to the default; the grid is rebuilt only when
     * categories are already loaded, so the default label gets the highlight.
     */
    public void reset() {
        mMaxPriceET.setText("");
        mMinPriceET.setText("");
        catName3 = mLabelDefaultName;
        mSelectFilterName = mLabelDefaultName;
        if (!mThridCartSizeList.isEmpty()) {
            addChildViewToGridSort();
        }
    }

    /**
     * Callbacks fired by the confirm and cancel controls; with no listener set, both controls do
     * nothing.
     */
    public interface FilterClickListener {
        /**
         * 筛选
         */
        public void onClickConfirm(String filterName, String minprice, String maxprice);

        /**
         * Fired by the cancel text; the panel changes no state of its own.
         */
        public void onClickCancel();
    }
}
