/*
 * Draws the order progress bar. After setProgressPanelView supplies a horizontal panel, each
 * setProgress call clears the panel and adds one centered, equally weighted label per step from
 * the string-array resource, marking the steps already reached.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.cart.R;

/**
 * 订单进度条：在给定的横向面板里按步骤放一排标签，已到达的步骤高亮。
 */
public class CustomProgressAdapter {

    private final Context mContext;
    private LinearLayout mPanel;

    public CustomProgressAdapter(Context context) {
        mContext = context;
    }

    public void setProgressPanelView(LinearLayout panel) {
        mPanel = panel;
    }

    /**
     * @param progress 已到达的步骤数，0 表示还没有开始
     */
    public void setProgress(int progress) {
        // Calls made before a panel is set are ignored.
        if (mPanel == null) {
            return;
        }
        // The old labels are removed first, so repeated calls replace the row instead of appending
        // to it.
        mPanel.removeAllViews();
        String[] steps = mContext.getResources().getStringArray(R.array.order_progress_steps);
        for (int i = 0; i < steps.length; i++) {
            TextView step = new TextView(mContext);
            step.setText(steps[i]);
            step.setGravity(Gravity.CENTER);
            step.setSelected(i < progress);
            step.setTextColor(mContext.getResources().getColor(i < progress
                    ? R.color.order_progress_done : R.color.order_progress_todo));
            // Width 0 with weight 1 splits the panel width evenly among the steps.
            mPanel.addView(step, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
