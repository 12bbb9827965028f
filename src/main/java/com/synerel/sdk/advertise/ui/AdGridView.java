/*
 * Lays the data source out as horizontal rows inside this view, each holding up to columns
 * equal-weight cells. Every cell is a ratio image loaded through the shared image loader, with an
 * optional single-line title below it. A click on a cell passes its item to the advertise flow
 * with the activity.
 */
package com.synerel.sdk.advertise.ui;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.control.AdvertiseController;
import com.synerel.sdk.advertise.imageurl.ImageEntity;
import com.synerel.sdk.advertise.imageurl.ImageUrlUtil;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.slideview.BaseAdView;
import com.velrara.sdk.uilib.widget.Ratio.RatioImageView;

/**
 * Adverts in rows of equal cells; the type (an ImageUrlUtil image type) gives the cell's design
 * size, and so how many fit a row of the 720 design width. Each cell shows its title under the
 * image unless setShowDefaultTitle(false).
 */
public class AdGridView extends BaseAdView {
	private final FragmentActivity mActivity;
	private boolean mShowDefaultTitle = true;

	public AdGridView(FragmentActivity context) {
		super(context);
		mActivity = context;
	}

	@Override
	protected void initView() {
	}

	/**
	 * Takes effect on the next addAdView, and cells already built keep their titles.
	 */
	public void setShowDefaultTitle(boolean show) {
		mShowDefaultTitle = show;
	}

	@Override
	public void addAdView() {
		// Rebuilds from scratch on each call, so calling it again does not duplicate rows.
		removeAllViews();
		ImageEntity entity = ImageUrlUtil.getImageEntity(mType);
		// Columns are how many cell widths fit the standard width: a standard of 720 and a width
		// of 170 give 720/170 = 4. A cell wider than the standard still gets 1 column, and a type
		// with no width gets 4.
		int columns = entity.width > 0 ? Math.max(1, entity.standardWidth / entity.width) : 4;
		LinearLayout row = null;
		for (int i = 0; i < mDataSource.size(); i++) {
			// A new row starts at every multiple of columns. Since i = 0 always starts one, row is
			// never null at the addView below.
			if (i % columns == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// Width 0 with weight 1 shares the row equally among its cells.
			row.addView(cell(mDataSource.get(i), entity), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// The last row keeps its cells' width: empty cells fill it up.
		if (row != null) {
			// Starts from the number of cells in the last row, and when that is 0 the row is
			// already full and the loop doesn't run. With 10 items and 4 columns, 10 % 4 = 2, so
			// two blank views are added to make up 4 weights.
			for (int i = mDataSource.size() % columns; i > 0 && i < columns; i++) {
				row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
			}
		}
		setVisibility(VISIBLE);
	}

	private View cell(final AdvertisementItem item, ImageEntity entity) {
		LinearLayout cell = new LinearLayout(getContext());
		cell.setOrientation(VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		RatioImageView image = new RatioImageView(getContext());
		// A missing width or height becomes 1, so the ratio image never gets a zero side.
		image.setOriginalSize(entity.width > 0 ? entity.width : 1, entity.height > 0 ? entity.height : 1);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		String url = ImageUrlUtil.getImageUrl(item.filename, mType);
		AdvertiseController.getImageLoader(getContext()).DisplayImage(url != null ? url : item.filename, 0, image);
		// The title is added only when titles are enabled and the item has non-empty text;
		// otherwise the cell is just the image.
		if (mShowDefaultTitle && !TextUtils.isEmpty(item.pictitle)) {
			TextView title = new TextView(getContext());
			title.setText(item.pictitle);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			title.setSingleLine(true);
			title.setGravity(Gravity.CENTER);
			cell.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		cell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AdvertiseCreator.getAdevertiseFlow().onAdClicked(mActivity, item);
			}
		});
		return cell;
	}
}
