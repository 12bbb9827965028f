/*
 * Wraps a ViewFlow of ad images and a RadioGroup of dots, both hidden until showAdvert receives a
 * non-empty list. With ads, it removes any placeholder, sizes the flow, attaches
 * NewViewFlowAdapter, keeps the matching dot checked on each switch, builds the dots and starts
 * the flow's timer. With no ads, it hides both and attaches the placeholder from setNoneView.
 * isAutoRun starts or stops that timer.
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.synerel.sdk.base.utils.Utils;
import com.britenix.lafaso.R;
import com.britenix.lafaso.model.result.AdvertiResult;
import com.britenix.lafaso.ui.adapter.NewViewFlowAdapter;
import com.britenix.lafaso.utils.UtilTool;

import java.util.List;

public class AdvertView extends FrameLayout {

	private ViewFlow mAdViewPager; // 滑动图片
	private RadioGroup mAdPagerIndicator; // viewpager指标

	private Context mContext;

	private View mNoneView;

	public AdvertView(Context context) {
		super(context);
		init(context);
	}

	public AdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AdvertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.layout_adv_viewpager, this, true);
		mAdViewPager = (ViewFlow) v.findViewById(R.id.adViewPager);
		mAdPagerIndicator = (RadioGroup) v.findViewById(R.id.pagerindicator);
		mAdViewPager.setVisibility(View.GONE);
		mAdPagerIndicator.setVisibility(View.GONE);
	}

	public void setNoneView(int resource) {
		// Inflated without a parent; showAdvert attaches it only for an empty list, so it must be
		// set before showAdvert for the placeholder to appear.
		mNoneView = View.inflate(mContext, resource, null);
	}

	/**
	 * 显示广告图片
	 * 
	 * @param list
	 *            广告列表
	 */
	public void showAdvert(final List<AdvertiResult> list) {
		setVisibility(View.VISIBLE);
		if (!Utils.isNull(list) && list.size() > 0) {
			if (null != mNoneView) {
				removeView(mNoneView);
			}
			mAdViewPager.setVisibility(View.VISIBLE);
			mAdPagerIndicator.setVisibility(View.VISIBLE);

			int content_w = Utils.getScreenWidth(getContext());
			// Height is 212/720 of the screen width; for example, a 720 px screen gives 212 px.
			int content_h = (content_w * 212) / 720;
			android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(content_w, content_h);
			mAdViewPager.setLayoutParams(lp);
			mAdViewPager.setAdapter(new NewViewFlowAdapter(list, mContext));
			mAdViewPager.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

				@Override
				public void onSwitched(View view, final int position) {
					// Maps the flow position back to a dot; for example, with 3 ads position 3001
					// checks dot 1.
					mAdPagerIndicator.check(position % list.size());
				}
			});
			mAdViewPager.setmSideBuffer(list.size());
			UtilTool.setIndicatorIcon(mAdPagerIndicator, list.size(), mContext);
			// Starts at a multiple of the list size so the first item shown maps to dot 0; for
			// example, with 3 ads the start is 3000, and 3000 % 3 = 0.
			mAdViewPager.setSelection(list.size() * 1000); // 设置开始播放的图片位置
			mAdViewPager.startAutoFlowTimer();
		} else {
			mAdViewPager.setVisibility(View.GONE);
			mAdPagerIndicator.setVisibility(View.GONE);
			// The parent check keeps repeated empty calls from adding the placeholder a second
			// time, which addView would reject.
			if (null != mNoneView && mNoneView.getParent() == null) {
				addView(mNoneView);
			}
		}
	}

	/**
	 * 自动滚动处理
	 * 
	 * @param autoRun
	 */
	public void isAutoRun(boolean autoRun) {
		if (autoRun) {
			mAdViewPager.startAutoFlowTimer();
		} else {
			mAdViewPager.stopAutoFlowTimer();
		}
		
	}
	

}
