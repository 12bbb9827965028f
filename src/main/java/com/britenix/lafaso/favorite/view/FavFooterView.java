/*
 * Footer for the favorites pull-to-refresh list: it keeps PtrFooterViewPelneria's behavior,
 * inflates its own favorites layout and lets callers replace the "no more" text with a string
 * resource.
 */
package com.britenix.lafaso.favorite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.ui.widget.recyclerview.PtrFooterViewPelneria;

public class FavFooterView extends PtrFooterViewPelneria {

    public FavFooterView(Context context) {
	super(context);
    }

    public FavFooterView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public FavFooterView(Context context, AttributeSet attrs, int styleAttr) {
	super(context, attrs, styleAttr);
    }

    @Override
    protected int getLayoutResId() {
	return R.layout.ptrfooter_layout_myfavorite;
    }

    public void setNoMoreText(int resId) {
	// If the inherited no-more view is not a TextView, the call does nothing, so the footer layout
	// decides whether this text can change.
	if (mNomoreView instanceof TextView) {
	    ((TextView) mNomoreView).setText(resId);
	}
    }

}
