/*
 * Combines a full-size ScalableImage with a centred loading spinner in one layout. Callers reach
 * each child through its getter, hide the spinner once loading is done, and receive image clicks
 * with this layout as the source.
 */
package com.britenix.lafaso.product.details.custom.imgBrowser;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class GalleryImage extends RelativeLayout {

	private ScalableImage img;
	private ProgressBar progress;

	public GalleryImage(Context context) {
		super(context);
		img = new ScalableImage(context);
		addView(img, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progress = new ProgressBar(context);
		// The spinner is added after the image, so it draws on top of it, centred.
		LayoutParams pro_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pro_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(progress, pro_params);
	}

	public ImageView getImage() {
		return img;
	}

	public ProgressBar getProgress() {
		return progress;
	}

	public void hideProgress() {
		progress.setVisibility(View.GONE);
	}

	@Override
	public void setOnClickListener(final OnClickListener l) {
		// A null listener leaves any earlier one in place; clicks go through ScalableImage's
		// delayed single tap.
		if (l != null)
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					l.onClick(GalleryImage.this);

				}
			});
	}
}
