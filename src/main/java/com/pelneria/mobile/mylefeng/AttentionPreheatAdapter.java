/*
 * Adapter that lays out AttentionPreheatBean entries two per row using
 * AttentionPreheatDoubleItemView. setData copies the given beans into the adapter's own list. Each
 * row binds the beans at index row*2 and row*2+1, along with the current edit status. Width and
 * server time reach a row only when its view is first built, so they should be set before any rows
 * are created.
 */
package com.pelneria.mobile.mylefeng;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelneria.mobile.commons.BasicActivity;

import java.util.ArrayList;

public class AttentionPreheatAdapter extends BaseAdapter {

	/**
	 * Edit status values passed on to each item view. Rows start in EDIT_STATUS_DONE, and a change
	 * takes effect as rows are rebound in getView.
	 */
	public static final int EDIT_STATUS_MODIFY = -1;
	public static final int EDIT_STATUS_DONE = -2;

	private ArrayList<AttentionPreheatBean> mAttentionPreheatBeans = new ArrayList<AttentionPreheatBean>();
	private BasicActivity mContext;
	private int editStatus = EDIT_STATUS_DONE;
	private AttentionPreheatFrament mAttentionPreheatFrament;
	/**
	 * Beans per row: getCount divides by it and getView multiplies by it.
	 */
	private int mColumns = 2;
	private long mServTimeMillis;
	private int mWidth;
	
	public int getEditStatus() {
		return editStatus;
	}

	public void setEditStatus(int editStatus) {
		this.editStatus = editStatus;
	}
	
	public long getServTimeMillis() {
		return mServTimeMillis;
	}
	
	public void setServTimeMillis(long servTimeMillis) {
		mServTimeMillis = servTimeMillis;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		this.mWidth = width;
	}

	public AttentionPreheatAdapter(BasicActivity context,
			AttentionPreheatFrament attentionPreheatFrament) {
		this.mContext = context;
		this.mAttentionPreheatFrament = attentionPreheatFrament;
	}

	/**
	 * Copies into the adapter's own list, so later changes to the caller's list aren't seen. A
	 * null argument is ignored and the old data stays.
	 */
	public void setData(ArrayList<AttentionPreheatBean> attentionPreheatBeans) {
		if (attentionPreheatBeans != null) {
			mAttentionPreheatBeans.clear();
			mAttentionPreheatBeans.addAll(attentionPreheatBeans);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Integer division counts only full rows: 5 beans give 2 rows, and the fifth bean gets no
		// row.
		return mAttentionPreheatBeans.size() / mColumns;
	}

	@Override
	public Object getItem(int position) {
		return mAttentionPreheatBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mAttentionPreheatBeans.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Width and server time are read here, so a row keeps the values that were current when it
		// was inflated.
		if (convertView == null) {
			AttentionPreheatDoubleItemView attentionPreheatDoubleItemView = new AttentionPreheatDoubleItemView(
					mContext, mAttentionPreheatFrament, mWidth, mServTimeMillis);
			convertView = attentionPreheatDoubleItemView.getView();
			convertView.setTag(attentionPreheatDoubleItemView);
		} else {
			@SuppressWarnings("unused")
			AttentionPreheatDoubleItemView tag = (AttentionPreheatDoubleItemView) convertView.getTag();
		}

		if (convertView.getTag() instanceof AttentionPreheatDoubleItemView) {
			int initPosition = position * mColumns;
			// For row 2 this binds beans 4 and 5; the check keeps the right index inside the list.
			// On each side, edit status is applied before the data.
			if (initPosition + 1 < mAttentionPreheatBeans.size()) {
				((AttentionPreheatDoubleItemView) convertView.getTag())
						.refreshItemLeftEdit(getEditStatus());

				((AttentionPreheatDoubleItemView) convertView.getTag())
						.refreshItemLeftUI(mAttentionPreheatBeans
								.get(initPosition));

				((AttentionPreheatDoubleItemView) convertView.getTag())
						.refreshItemRightEdit(getEditStatus());

				((AttentionPreheatDoubleItemView) convertView.getTag())
						.refreshItemRightUI(mAttentionPreheatBeans
								.get(initPosition + 1));
			}
		}

		return convertView;
	}

}
