package com.synerel.sdk.advertise.ui.slideview;

import android.support.v4.app.FragmentActivity;

/**
 * A slide that shows just its image.
 */
public class DefaultSliderView extends BaseSliderView {

	public DefaultSliderView(FragmentActivity context) {
		super(context);
	}
}
