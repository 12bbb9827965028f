/*
 * Builds the category list in code. initData clears the view and, for each non-null top category,
 * adds a title and then rows of three equal-width items. A short last row is padded with blank
 * views. A top category without sub-categories is shown as its own single item. Tapping an item
 * starts the activity set through setProductListActivity, with the category's id and name as
 * extras.
 */
package com.synerel.sdk.category.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.category.model.CategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The category list: each top category as a title over rows of its sub-categories. A tapped
 * sub-category (or a top category without any) opens the product list activity given to
 * setProductListActivity with its id and name.
 */
public class CategoryView extends LinearLayout {

    /**
     * Items per row; both the row breaks and the number of blank fillers depend on it.
     */
    private static final int COLUMNS = 3;

    private Class<?> mProductListActivity;

    public CategoryView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setProductListActivity(Class<?> productListActivity) {
        mProductListActivity = productListActivity;
    }

    public void initData(List<CategoryModel> categoryModelList) {
        // Each call rebuilds from scratch, so calling it again replaces the earlier list.
        removeAllViews();
        int padding = dp(10);
        for (CategoryModel category : categoryModelList) {
            // Null entries are skipped, with neither a title nor rows.
            if (category == null) {
                continue;
            }
            TextView title = new TextView(getContext());
            title.setText(category.name);
            title.setTextColor(Color.parseColor("#333333"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setPadding(padding, padding, padding, padding / 2);
            addView(title);

            // A copy, so the model's own sub-category list is not changed. E.g. a category with no
            // subs gives a one-element list holding itself.
            List<CategoryModel> children = new ArrayList<CategoryModel>();
            if (category.subCategories != null && !category.subCategories.isEmpty()) {
                children.addAll(category.subCategories);
            } else {
                children.add(category);
            }
            LinearLayout row = null;
            for (int i = 0; i < children.size(); i++) {
                // A row starts at indexes 0, 3, 6 and so on. Because index 0 always creates one,
                // row is set before the addView below.
                if (i % COLUMNS == 0) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(HORIZONTAL);
                    row.setPadding(padding, 0, padding, 0);
                    addView(row);
                }
                row.addView(createItem(children.get(i)), new LayoutParams(0, dp(40), 1));
            }
            // Pads the last row. E.g. 4 children give 4 % 3 = 1, so blank views are added for i =
            // 1 and 2; 6 children give 0 and the loop doesn't run.
            for (int i = children.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, dp(40), 1));
            }
        }
    }

    private View createItem(final CategoryModel category) {
        TextView item = new TextView(getContext());
        item.setText(category.name);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor("#666666"));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a target activity the tap does nothing.
                if (mProductListActivity == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), mProductListActivity);
                // The category id is sent both as classid and as ad_id; the fixed origin and
                // module values are passed as they stand.
                intent.putExtra("classid", category.categoryId);
                intent.putExtra("className", category.name);
                intent.putExtra("origin_id", "3");
                intent.putExtra("module_id", "1");
                intent.putExtra("ad_id", category.categoryId);
                getContext().startActivity(intent);
            }
        });
        return item;
    }

    private int dp(int value) {
        // Converts dp to pixels rounded to the nearest value. E.g. 10 dp at density 1.5 gives 15 +
        // 0.5, truncated to 15.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
