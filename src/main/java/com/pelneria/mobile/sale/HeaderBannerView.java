/*
 * Shows an auto-scrolling strip of banner images with one indicator dot per image. refreshBanner
 * feeds the images to an UnlimitedViewpageAdapter, jumps the pager to a far-out start position,
 * sets a 3500 ms interval and rebuilds the dots. An empty input hides the banner through dispose
 * instead. As pages change, onPageSelected maps the pager position back to a dot with a modulo
 * over imgCount. Height changes go to the owning SaleHeaderView, and the scroll start and stop
 * calls pass straight to the pager.
 */
package com.pelneria.mobile.sale;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelneria.mobile.commons.utils.CListUtil;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.commons.utils.i.IDispose;
import com.pelneria.mobile.commons.view.IImageBean;
import com.pelneria.mobile.commons.view.viewpager.AutoScrollViewPager;
import com.britenix.lafaso.R;

/**
 * 广告Banner
 */
public class HeaderBannerView implements ViewPager.OnPageChangeListener, IDispose {

	/**
	 * 	单张照片轮播的时间
	 */
	private final int PHOTO_WAIT_TIME = 3500;
	/**
	 * Right margin of each dot, in dp.
	 */
	private final int MARGIN_DOT_DP = 6;
	private Context context = null;
	private AutoScrollViewPager viewPager = null;		//轮播的广告
	private LinearLayout dotLayout = null;
	private UnlimitedViewpageAdapter viewPagerAdapter = null;
	private View rootView = null;
	private SaleHeaderView parentView = null;
	/**
	 * Number of images in the current list. It is 0 after dispose, so onPageSelected stops
	 * updating dots.
	 */
	private int imgCount = 0;
	/** 该父控件是否重新设置过高度,如果是则不再设置 */
	public boolean isResettedParentHeight = false;
	

	/**
	 * 构造函数
	 * @param context
	 * @param parentView 这里是hisale首页的头部视图
	 */
	public HeaderBannerView(Context context, SaleHeaderView parentView) {
		super();
		this.context = context;
		this.parentView = parentView;
		initUI();
	}

	private void initUI() {
		rootView = LayoutInflater.from(context).inflate(R.layout.sale_header_banner, null);
		viewPager = (AutoScrollViewPager) rootView.findViewById(R.id.salebanner_viewpager);
		dotLayout = (LinearLayout) rootView.findViewById(R.id.salebanner_dotlayout);
		rootView.setVisibility(View.GONE);

		// The adapter is built once and reused; refreshBanner swaps its list with changeList.
		viewPagerAdapter = new UnlimitedViewpageAdapter(context, this, null);
	}

	public void setBannerViewHeight(final int height) {
		// Forwards the height to the owning header view.
		parentView.setBannerViewHeight(height);
	}
	
	/**
	 * 
	 * @return the rootView
	 */
	public View getRootView() {
		return rootView;
	}


	private ImageView createDotIV() {
		ImageView iv = new ImageView(context);
		iv.setImageResource(R.drawable.sel_banner_dot);
		iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
				, LinearLayout.LayoutParams.WRAP_CONTENT));
		return iv;
	}

	/**
	 * 开始自动播放图片
	 */
	public void startAutoScroll() {
		if (viewPager != null) {
			viewPager.startAutoScroll();
		}
	}

	/**
	 * 停止自动播放图片
	 */
	public void stopAutoScroll() {
		if (viewPager != null) {
			viewPager.stopAutoScroll();
		}
	}
	
	@Override
	public void dispose() {
		// Hides the banner and clears the pager's child views; the adapter keeps its last list.
		rootView.setVisibility(View.GONE);
		viewPager.removeAllViews();
		imgCount = 0;
	}
	
	/**
	 * 刷新头部Banner广告图
	 * @param imgList:图片数组
	 */
	public void refreshBanner(IImageBean... imgList) {
		// Dots are cleared before both branches, so an empty list also leaves no dots.
		dotLayout.removeAllViews();
		if (!CListUtil.isEmpty(imgList)) {
			
			imgCount = imgList.length;
			viewPagerAdapter.changeList(imgList);
			viewPager.setAdapter(viewPagerAdapter);
			// Starting at length * 500 leaves room to scroll both ways. For example, with 3 images
			// the start item is 1500, and 1500 % 3 = 0 selects the first dot, matching
			// showSelectDot(0) below.
			viewPager.setCurrentItem(imgList.length * 500);
			viewPager.setInterval(PHOTO_WAIT_TIME);// 设置间隔时间
			viewPager.setSlideBorderMode(1);// 设置滑动到边界时的模式
			viewPager.setOnPageChangeListener(this);// 轮播事件切换
			// Cleared for each new list so the parent height may be set again for it.
			isResettedParentHeight = false;
			rootView.setVisibility(View.VISIBLE);
			
			final int rightMargin = DPUtil.dip2px(context, MARGIN_DOT_DP);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
					, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.rightMargin = rightMargin;
			// One dot is added per image, and all dots share a single LayoutParams object.
			for (IImageBean bean : imgList) {
				dotLayout.addView(createDotIV(), lp);
			}
			if (imgCount > 0) {
				showSelectDot(0);
			}
		} else {
			dispose();
		}
	}

	/**
	 * 选取圆点
	 * @param index
	 */
	private void showSelectDot(int index) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			dotLayout.getChildAt(i).setSelected(index == i);
		}
	}

	@Override
	public void onPageSelected(int tabIndex) {
		if (imgCount > 0) {
			// Maps the pager position to an image index. For example, position 1504 with 3 images
			// gives 1504 % 3 = 1, the second dot.
			int index = tabIndex % imgCount; // 取余
			showSelectDot(index);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
