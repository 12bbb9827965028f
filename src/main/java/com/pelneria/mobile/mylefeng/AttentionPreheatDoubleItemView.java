/*
 * Builds one list row that holds two AttentionPreheatItemView cells side by side. The constructor
 * inflates the row layout and adds a left cell and a right cell, each with equal weight and a 7dp
 * margin toward the middle. The adapter then pushes edit status and bean data into each cell
 * through the refresh methods. getView returns the inflated root for use as a recyclable row.
 */
package com.pelneria.mobile.mylefeng;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelneria.mobile.commons.utils.DPUtil;
import com.britenix.lafaso.R;

/**
 * @describe : 封装即将开始商品项UI(双项)
 * 
 */
public class AttentionPreheatDoubleItemView {

	private Context mContext;
	private AttentionPreheatFrament mAttentionPreheatFrament;
	private View mRootView;
	private AttentionPreheatItemView mItemLeftView;
	private AttentionPreheatItemView mItemRightView;
	private LinearLayout mRootLayout;
	/**
	 * Width and server time are handed to both cells only at construction; later values need a new
	 * row.
	 */
	private int mWidht;
	private long mServTimeMillis;

	public AttentionPreheatDoubleItemView(Context context,
			AttentionPreheatFrament attentionPreheatFrament, int width,
			long servTimeMillis) {
		mContext = context;
		mAttentionPreheatFrament = attentionPreheatFrament;
		mWidht = width;
		mServTimeMillis = servTimeMillis;
		initUI();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		mRootView = LayoutInflater.from(mContext).inflate(
				R.layout.attention_preheat_double_item, null);

		mRootLayout = (LinearLayout) mRootView.findViewById(R.id.root_layout);

		mItemLeftView = new AttentionPreheatItemView(mContext,
				mAttentionPreheatFrament, mWidht, mServTimeMillis);
		mItemRightView = new AttentionPreheatItemView(mContext,
				mAttentionPreheatFrament, mWidht, mServTimeMillis);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Equal weight on both cells splits the spare width evenly. This 7dp right margin plus the
		// right cell's 7dp left margin gives a 14dp gap between them.
		params1.weight = 1; // 需要控制space margin 应该从这里设置
		params1.leftMargin = 0;
		params1.rightMargin = DPUtil.dip2px(mContext, 7f);
		params1.gravity = Gravity.LEFT;
		mRootLayout.addView(mItemLeftView.getView(), params1);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.weight = 1; // 需要控制space margin 应该从这里设置
		params2.leftMargin = DPUtil.dip2px(mContext, 7f);
		params2.rightMargin = 0;
		params2.gravity = Gravity.RIGHT;
		mRootLayout.addView(mItemRightView.getView(), params2);
	}

	/**
	 * Each refresh method forwards to its matching cell; the adapter calls the Edit method before
	 * the UI method on each side.
	 */
	public void refreshItemLeftUI(AttentionPreheatBean attentionPreheatBean) {
		mItemLeftView.setData(attentionPreheatBean);
	}

	public void refreshItemLeftEdit(int editStatus) {
		mItemLeftView.setEditStatus(editStatus);
	}

	public void refreshItemRightUI(AttentionPreheatBean attentionPreheatBean) {
		mItemRightView.setData(attentionPreheatBean);
	}

	public void refreshItemRightEdit(int editStatus) {
		mItemRightView.setEditStatus(editStatus);

	}

	public View getView() {
		return mRootView;
	}
}
