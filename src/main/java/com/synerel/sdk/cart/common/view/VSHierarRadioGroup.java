/*
 * Attaches one shared listener to every RadioButton found by walking the inflated layout tree
 * once. When a button turns on, the listener records its id, unchecks all other buttons at any
 * depth and reports the new and previous ids to the group listener.
 */
package com.synerel.sdk.cart.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组，单选按钮可放在任意层级的子布局里（RadioGroup 只管直接子 view）。选中一个时取消其余，
 * 并告知新旧选中的 id。
 */
public class VSHierarRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(VSHierarRadioGroup group, int checkedId, int lastCheckedId);
    }

    /**
     * Stays NO_ID until a button is checked, so it is also the lastCheckedId passed on the first
     * change.
     */
    private int mCheckedId = View.NO_ID;

    /**
     * Set while uncheckOthers runs, so the setChecked(false) calls it makes are not handled as
     * fresh changes.
     */
    private boolean mProtectFromCheckedChange;

    private OnCheckedChangeListener mListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored; only the button being turned on drives the group.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            int last = mCheckedId;
            mCheckedId = buttonView.getId();
            mProtectFromCheckedChange = true;
            uncheckOthers(VSHierarRadioGroup.this, buttonView);
            mProtectFromCheckedChange = false;
            // No callback fires when the id is unchanged, for example when two buttons share one
            // id.
            if (mListener != null && last != mCheckedId) {
                mListener.onCheckedChanged(VSHierarRadioGroup.this, mCheckedId, last);
            }
        }
    };

    public VSHierarRadioGroup(Context context) {
        super(context);
    }

    public VSHierarRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens only here, so radio buttons added after inflation do not take part in
        // the group.
        bind(this);
    }

    private void bind(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(mChildListener);
                if (((RadioButton) child).isChecked()) {
                    // If several buttons are inflated checked, the last one in depth-first order
                    // becomes mCheckedId, and the others stay checked until the next change.
                    mCheckedId = child.getId();
                }
            } else if (child instanceof ViewGroup) {
                bind((ViewGroup) child);
            }
        }
    }

    private void uncheckOthers(ViewGroup parent, View checked) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The chosen button matches neither branch, since a RadioButton is not a ViewGroup, so
            // it is left checked.
            if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }
}
