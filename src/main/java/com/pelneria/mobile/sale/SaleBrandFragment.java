/*
 * Builds its content from the inherited web-view fragment pointed at LFProperty.SALE_URL; the
 * constructor records each instance as the shared one returned by getInstance.
 */
package com.pelneria.mobile.sale;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelneria.mobile.LFProperty;

public class SaleBrandFragment extends BasicSalePullToRefalshWebViewFragment {
    public static SaleBrandFragment mFrag;

    public static SaleBrandFragment getInstance() {
        if (mFrag == null) {
            mFrag = new SaleBrandFragment();
        }
        return mFrag;
    }

    public SaleBrandFragment() {
        mFrag = this;
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup g) {
        // Set before calling super, so the inherited setup sees this URL.
        url = LFProperty.SALE_URL;
        return super.initContentView(inflater, g);
    }

    @Override
    public void inflateContentViews(Object obj) {
    }
}
