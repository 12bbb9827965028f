/*
 * Builds and fills the header block of a brand sale list. The block holds a banner carousel and a
 * row of function icons, and it stays hidden until a refresh brings data. refreshUI(bean, true)
 * first releases the old images and then shows the new banner and function data, or hides the
 * block when the bean is null. The same refresh stores a section title and colour, which
 * refreshJxdpTitle later applies to views passed in by the caller. parseHeaderData flattens the
 * bean into list rows, with the header first, then the ads, then the today-up areas.
 */
package com.pelneria.mobile.sale;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.CListUtil;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.commons.utils.i.IDispose;
import com.pelneria.mobile.commons.view.IImageBean;
import com.pelneria.mobile.commons.view.dynamicLayout.DLayoutChannel;
import com.pelneria.mobile.sale.bean.ADItem;
import com.pelneria.mobile.sale.bean.Areas;
import com.pelneria.mobile.sale.bean.NewSpec;
import com.pelneria.mobile.sale.bean.SaleADItem;
import com.pelneria.mobile.sale.bean.SaleBrandBean;
import com.pelneria.mobile.sale.bean.SaleHeaderBean;
import com.pelneria.mobile.sale.bean.SaleProduct;
import com.pelneria.mobile.sale.bean.SaleTodayUpItem;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 时尚品牌秒杀-头文件View
 */
public class SaleHeaderView implements IDispose {
	private final int BANNER_HEIGHT_DP = 125;
	private final int MARGIN_16PX = 8;
	private final int MARGIN_20PX = 10;
	private final int MARGIN_24PX = 12;
	private final int TITLE_DEFAULT_COLOR = R.color.color_666666;
	private final int TITLE_RED_COLOR = Color.RED;
	private Context context = null;
	private HeaderBannerView bannerView = null;
	private DLayoutChannel functionView = null;
	/**
	 * Set only by a non-null refresh, and kept from an earlier refresh when the new bean has no
	 * title info; getJxdpTitle falls back to the default string while it is empty.
	 */
	private volatile String jxdpTitle = null;
	/**
	 * -1 marks that no colour has been stored yet; getJxdpTitleColor then resolves the default
	 * grey.
	 */
	private volatile int jxdpTitleColor = -1;
	private LinearLayout rootView = null;
	public SaleHeaderView(Context context) {
		this.context = context;
		initUI();
	}
	
	private void initUI(){
		// Inflated without a parent and kept GONE until refreshUI receives a non-null bean.
		rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sale_header, null);
		rootView.setVisibility(View.GONE);
		
		//轮播图
		bannerView = new HeaderBannerView(context, this);
		// The 125dp banner height is converted to pixels here; setBannerViewHeight can replace it
		// later with a raw pixel height.
		LinearLayout.LayoutParams bannerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DPUtil.dip2px(context, BANNER_HEIGHT_DP));
		rootView.addView(bannerView.getRootView(), bannerLp);
		
		//功能区
		functionView = new DLayoutChannel(context, null);
		View funView = functionView.getView();
		// The function channel's own root may lack this id, so the white background is applied
		// only when the view is found.
		LinearLayout dlayout_root = (LinearLayout) funView.findViewById(R.id.dlayout_root);
		if(dlayout_root != null) {
			dlayout_root.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
		}
		// Stays hidden until a refresh brings a non-empty function-area list.
		funView.setVisibility(View.GONE);
		rootView.addView(funView);
		
		//下面的布局
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = DPUtil.dip2px(context, MARGIN_16PX);
		// The tag lets code that holds only the root view get back to this header object.
		rootView.setTag(this);
		
	}
	
	public void setBannerViewHeight(int height){
		// The banner root was added with LinearLayout params in initUI, so the cast holds; the
		// height is in pixels, not dp.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerView.getRootView().getLayoutParams();
		if(lp != null){
			lp.height = height;
			bannerView.getRootView().setLayoutParams(lp);
		}
	}
	public View getRootView(){
		return rootView;
	}
	
	/**
	 * TITLE_DEFAULT_COLOR is a resource id resolved through the resources, while TITLE_RED_COLOR
	 * is already a colour value, so both branches return a colour int.
	 */
	private int getTitleColor(boolean isRed){
		int titleColor = context.getResources().getColor(TITLE_DEFAULT_COLOR);
		if(isRed){
			titleColor = TITLE_RED_COLOR;
		}
		return titleColor;
	}
	
	/**
	 * 刷新ｕｉ
	 * @param saleBrandInfo
	 * @param isForceRefresh
	 */
	public void refreshUI(SaleBrandBean saleBrandInfo, boolean isForceRefresh){
		// A refresh with isForceRefresh false does nothing at all.
		if(isForceRefresh)
			refreshUI(saleBrandInfo);
	}
	
	/**
	 * Index 0 is always a SaleHeaderBean, even for a null bean. For example, 2 ads and 3 areas
	 * give 6 rows: header, titled ad, ad, titled area, area, and an area carrying hasMoreArea.
	 */
	public ArrayList<SaleProduct> parseHeaderData(SaleBrandBean saleBrandInfo){
		ArrayList<SaleProduct> headerList = new ArrayList<SaleProduct>();
		SaleHeaderBean headerBean = new SaleHeaderBean(saleBrandInfo);
		headerList.add(headerBean);
		
		if(saleBrandInfo != null){
			if(saleBrandInfo.getMobileSpec() != null && !CListUtil.isEmpty(saleBrandInfo.getMobileSpec().getAdList())){
				String title = saleBrandInfo.getMobileSpec().getTitle();
				int titleColor = getTitleColor(saleBrandInfo.getMobileSpec().isRedColor());
				int adSize = saleBrandInfo.getMobileSpec().getAdList().size();
				for(int i=0;i<adSize;i++){
					ADItem adItem = saleBrandInfo.getMobileSpec().getAdList().get(i);
					// Only the first ad row carries the section title and colour, so the section
					// heading appears once.
					if(i==0){
						SaleADItem saleADItem = new SaleADItem(title, adItem, titleColor);
						headerList.add(saleADItem);
					}else{
						SaleADItem saleADItem = new SaleADItem(adItem);
						headerList.add(saleADItem);
					}
				}
			}
			
			NewSpec newSpec = saleBrandInfo.getNewSpec();
			if(newSpec != null){
				List<Areas> tempList = newSpec.getDataList();
				if(!CListUtil.isEmpty(tempList)){
					long serverTime = saleBrandInfo.getServTimeMillis();
					for(int i=0;i<tempList.size();i++){
						String title = null;
						int titleColor = 0;
						boolean hasMoreArea = false;
						if(i == 0){
							title = newSpec.getTitle();
							titleColor = getTitleColor(newSpec.isRedColor());
						}
						// With a one-element area list, the same item gets both the title and
						// hasMoreArea.
						if(i == tempList.size()-1){
							hasMoreArea = newSpec.isHasMoreArea();
						}
						headerList.add(new SaleTodayUpItem(title, titleColor, tempList.get(i), hasMoreArea, serverTime));
					}
				}
			}
		}
		return headerList;
	}

	private void refreshUI(SaleBrandBean saleBrandInfo){
		// Old banner and function images are released before any new data is shown, even when the
		// new bean is null.
		dispose();
		if(saleBrandInfo != null){
			rootView.setVisibility(View.VISIBLE);
			if (!CListUtil.isEmpty(saleBrandInfo.getFoucs()))
				bannerView.refreshBanner(saleBrandInfo.getFoucs().toArray(new IImageBean[0]));
			if(!CListUtil.isEmpty(saleBrandInfo.getFnAreas())){
				functionView.getView().setVisibility(View.VISIBLE);
				functionView.refreshData(saleBrandInfo.getFnAreas().toArray(new IImageBean[0]));
			}else{
				functionView.getView().setVisibility(View.GONE);
			}
			
			boolean isRed = false;
			// Without title info, isRed stays false, so the colour resets to the default grey.
			if(saleBrandInfo.getJxdpTitleInfo() != null){
				jxdpTitle = StringUtil.filterString(saleBrandInfo.getJxdpTitleInfo().getTitle());
				isRed =  saleBrandInfo.getJxdpTitleInfo().isRedColor();
			}
			jxdpTitleColor = getTitleColor(isRed);
			if(StringUtil.isEmpty(jxdpTitle)){//如果标题为空，应该使用默认的标题
				jxdpTitle = context.getString(R.string.sale_home_divider_title);
			}
		}else{
			rootView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads the stored title through the getters, so the defaults apply even when no refresh has
	 * run.
	 */
	public void refreshJxdpTitle(View titleLayout, TextView titleTv, boolean isShow){
		if(isShow){
			titleLayout.setVisibility(View.VISIBLE);
			titleTv.setText(StringUtil.filterString(getJxdpTitle()));
			titleTv.setTextColor(getJxdpTitleColor());
		}else{
			titleLayout.setVisibility(View.GONE);
		}
	}
	
	
	
	private String getJxdpTitle(){
		if(StringUtil.isEmpty(jxdpTitle)){//值为空，应该使用默认的标题
			jxdpTitle = context.getString(R.string.sale_home_divider_title);
		}
		return jxdpTitle;
	}
	
	private int getJxdpTitleColor(){
		if(jxdpTitleColor == -1){
			jxdpTitleColor = context.getResources().getColor(TITLE_DEFAULT_COLOR);
		}
		return jxdpTitleColor;
	}
	
	public void startScrollBanner(){
		if(bannerView != null)
			bannerView.startAutoScroll();
	}
	public void stopScrollBanner(){
		if(bannerView != null)
			bannerView.stopAutoScroll();
	}
	
	/**
	 * refreshUI also calls this, so releasing resources does not end the object's use.
	 */
	@Override
	public void dispose() {
		if(bannerView != null)
			bannerView.dispose();
		if(functionView != null)
			functionView.releaseBitmap();
	}
}
