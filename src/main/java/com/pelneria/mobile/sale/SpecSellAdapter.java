/*
 * Backs a list with one row per Areas entry, each row holding a TodayupView card added into the
 * row's LinearLayout. The adapter also acts as the ITodayUp width holder that the cards' item
 * views share. The first item view to measure itself reports its usable width through
 * setItemViewWidth, which stores it and, when the width is positive, calls notifyDataSetChanged so
 * rows redraw. Later item views read that width back through getItemViewWidth. The server time
 * given to the constructor, replaceable with setmServTimeMillis, is passed to every card refresh
 * to choose its badge.
 */
package com.pelneria.mobile.sale;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.sale.bean.Areas;
import com.britenix.lafaso.R;

import java.util.List;

public class SpecSellAdapter extends BaseAdapter implements ITodayUp{
	long                  mServTimeMillis   = 0l;
	private List<Areas>   mAreas;
	private LayoutInflater mInflate         = null;
	private BasicActivity mContext          = null;
	private int           todayUpWidth      = 0;
	
	public SpecSellAdapter(BasicActivity context, List<Areas> data, long servTimeMillis) {
		mAreas         = data;
		mContext       = context;
		mInflate       = LayoutInflater.from(mContext);
		mServTimeMillis= servTimeMillis;
	}

	@Override
	public int getCount() { return mAreas.size();      }

	@Override
	public Object getItem(int position) { return mAreas.get(position); }

	@Override
	public long getItemId(int position) { return mAreas.get(position).hashCode(); }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Rows are built once and then recycled. The holder stored as the tag keeps the margin
		// view and the card, so a recycled row reuses its TodayupView instead of adding another
		// one to the layout.
		if (null == convertView) {
			viewHolder      = new ViewHolder();
			convertView     = mInflate.inflate(R.layout.specsell_listview_item, null);
			viewHolder.marginTopView = convertView.findViewById(R.id.margin_top_view);
			viewHolder.layout        = (LinearLayout) convertView.findViewById(R.id.layout_specsell);
			viewHolder.todayupView   = new TodayupView(mContext, this);
			viewHolder.layout.addView(viewHolder.todayupView.getRootView());
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Areas areas = mAreas.get(position);
		// A row is only rebound when its entry is non-null and has an empty model id; otherwise a
		// recycled row keeps the card contents it last showed.
		if (null!= areas && TextUtils.isEmpty(areas.getModelId())) {
			LFLog.log("areas= "+areas.toString());
			// Only the first row keeps the top margin's space, because INVISIBLE still takes
			// layout room; later rows collapse it with GONE.
			viewHolder.marginTopView.setVisibility(0 == position ? View.INVISIBLE : View.GONE);
			// A null title hides the card's title bar, and false hides its view-more link.
			viewHolder.todayupView.refresh(null, 0, mServTimeMillis, areas, false);
		}
		
		return convertView;        
	}

	class ViewHolder {
		View        marginTopView;
		LinearLayout layout;
		TodayupView todayupView;
	}

	public void setmServTimeMillis(long mServTimeMillis) {
		this.mServTimeMillis = mServTimeMillis;
	}

	@Override
	public void setItemViewWidth(int todayUpWidth) {
		this.todayUpWidth = todayUpWidth;
		// Widths of zero or less are stored but trigger no redraw.
		if (this.todayUpWidth>0) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemViewWidth() {
		return todayUpWidth;
	}
}
