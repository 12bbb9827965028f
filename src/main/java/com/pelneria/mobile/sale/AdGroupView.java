/*
 * Builds one advertisement block: an optional title bar, a container holding a single template
 * view, and an optional "view more" link. The constructor inflates the layout and wires the link,
 * then refresh shows or hides the block and fills the container. The template view is reused when
 * the class its template name maps to equals the class of its tag's BasicModelView; otherwise it
 * is replaced. In both cases the tag's BasicModelView receives the item's ad areas. dispose
 * releases the bitmaps of every child template and empties the container.
 */
package com.pelneria.mobile.sale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.commons.utils.ViewHelper;
import com.pelneria.mobile.commons.utils.i.IDispose;
import com.pelneria.mobile.commons.view.BasicModelView;
import com.pelneria.mobile.commons.view.IImageBean;
import com.pelneria.mobile.commons.view.TempletWidthHelper;
import com.pelneria.mobile.commons.view.dynamicLayout.ModeViewSwitch;
import com.pelneria.mobile.sale.bean.ADItem;
import com.britenix.lafaso.R;

/**
 *	广告视图
 */
public class AdGroupView implements View.OnClickListener, IDispose {

	/**
	 * Bottom gap under the template view, in dp; DPUtil converts it to pixels before use.
	 */
	private final int MARGIN_BOTTOM = 6;
	private View rootView = null;
	private TextView titleTv = null;		//品牌切换标题
	private View titleLayout = null;		//标题布局
	private LinearLayout groupLayout = null;	//各模板群
	private LinearLayout viewMoreLayout = null;	//查看更多的布局
	private TextView viewMoreTv = null;	//查看更多的
	private Context context = null;
	private boolean isShowViewMore = false;
	private TempletWidthHelper templetWidthHelper = null;
	
	/**
	 * 构造函数
	 * @param context
	 * @param isShowViewMore:是否显示查看更多
	 */
	public AdGroupView(final Context context, final boolean isShowViewMore, final TempletWidthHelper templetWidthHelper) {
		super();
		this.context = context;
		this.isShowViewMore = isShowViewMore;
		this.templetWidthHelper = templetWidthHelper;
		initUI();
	}
	
	private void initUI() {
		rootView = LayoutInflater.from(context).inflate(R.layout.sale_ad_layout, null);
		// Storing this object as the root view's tag lets code that holds only the view get back
		// to its AdGroupView.
		rootView.setTag(this);	//将自己放入到视图的tag中
		titleTv = (TextView) rootView.findViewById(R.id.salead_title);
		titleLayout = rootView.findViewById(R.id.salead_titlelayout);
		groupLayout = (LinearLayout) rootView.findViewById(R.id.salead_container);
		viewMoreLayout = (LinearLayout) rootView.findViewById(R.id.salead_viewmore_layout);
		viewMoreTv = (TextView) rootView.findViewById(R.id.salead_viewmore);
		// The link gets a click listener only when it is shown, so a hidden link never reaches
		// onClick.
		if(isShowViewMore) {
			viewMoreLayout.setVisibility(View.VISIBLE);
			viewMoreTv.setOnClickListener(this);
		} else {
			viewMoreLayout.setVisibility(View.GONE);
		}
		setVisibile(true);
	}
	
	/**
	 * 	获取本view的容器
	 * @return the rootView
	 */
	public View getRootView() {
		return rootView;
	}
	
	/**
	 * 	设置视图是否可见
	 * @param isVisible
	 */
	public void setVisibile(boolean isVisible) {
		if (isVisible) {
			rootView.setVisibility(View.VISIBLE);
		} else {
			rootView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 	根据数据刷新UI
	 * @param adItem
	 */
	public void refresh(String title, int titleColor, final ADItem adItem) {
		// A null item hides the whole block and leaves the container's current children in place.
		if (adItem == null) {
			setVisibile(false);
			return;
		} else {
			setVisibile(true);
		}
		if(StringUtil.isEmpty(title)) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			titleTv.setText(StringUtil.filterString(title));
			// -1 means the title keeps the text color the layout already gives it.
			if(titleColor != -1) {
				titleTv.setTextColor(titleColor);
			}
		}
		groupLayout.setVisibility(View.VISIBLE);
		
		BasicModelView bmv = null;
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
				, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = DPUtil.dip2px(context, MARGIN_BOTTOM);
		if (adItem != null) {
			View view = null;
			BasicModelView oldBasicModelView = null;
			boolean isNeedChange = true;
			// Only the first child is checked. The container holds at most one template view,
			// because a new one is added only when the container is empty.
			if (groupLayout.getChildCount() > 0) {
				view = groupLayout.getChildAt(0);
				if (view.getTag() instanceof BasicModelView) {
					oldBasicModelView = (BasicModelView) view.getTag();
					// Reuse needs the template name to map to a non-empty class name equal to the
					// old view model's class. For example, the same template twice in a row keeps
					// the existing view and only swaps its data.
					final String curBasicModeViewName = ModeViewSwitch.getViewClassNameByTemplateName(adItem.getTemplateName());
					if (!StringUtil.isEmpty(curBasicModeViewName)
							&& curBasicModeViewName.equals(oldBasicModelView.getClass().getName())) {
						isNeedChange = false;
						bmv = oldBasicModelView;
					}
				}
			}
			if (isNeedChange) { // 需要重新创建
				// If the template name yields no view, or the view's tag is not a BasicModelView,
				// bmv stays null and no data is pushed, but the old view is still removed below.
				view = TemplateViewHelper.getViewByTepmlateName(context, adItem.getTemplateName());
				if (view != null && view.getTag() instanceof BasicModelView) {
					bmv = (BasicModelView) view.getTag();
				}
				groupLayout.removeAllViews();
			} else {
				if (oldBasicModelView != null) {
					// The reused view keeps its layout but drops its old images before refreshData
					// loads the new ones.
					oldBasicModelView.releaseBitmap();
				}
			}
			// On the reuse path the container still has its child, so nothing is added twice.
			if (groupLayout.getChildCount() == 0 && view != null) {
				groupLayout.addView(view, lp);
			}

			if (bmv != null) {
				// toArray with a zero-length array lets the list size the result array itself.
				bmv.refreshData(templetWidthHelper, adItem.getAdAreas().toArray(new IImageBean[0]));
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		// Only the view-more link is handled, and it only shows a toast.
		if (view == viewMoreTv) {
			ViewHelper.showToast(context, "Click view more");
		}
	}

	@Override
	public void dispose() {
		if (groupLayout != null) {
			// 释放View
			for (int i = 0; i < groupLayout.getChildCount(); i++) {
				final View view = groupLayout.getChildAt(i);
				if (view.getTag() instanceof BasicModelView) {
					final BasicModelView bmv = (BasicModelView) view.getTag();
					bmv.releaseBitmap();
				}
			}
			groupLayout.removeAllViews();
		}
	}
}
