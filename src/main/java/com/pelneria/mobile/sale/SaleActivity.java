/*
 * Shows a sale screen as one list: a header block of promoted entries built by SaleHeaderView,
 * followed by paged single-product sale items, all held in saleProducts and drawn by
 * SaleBrandAdapter. loadSaleData sends asynchronous requests. On a first load or refresh it sends
 * a header request and a page request; on "more" it sends only a page request. Each response
 * returns through inflateContentViews, which routes it by type to refreshHeader, refreshSaleList
 * or refreshAdvPop. The two loading flags block overlapping loads and are cleared by those
 * handlers. currentTimeMillis records when the last load was sent and drives both the ten-minute
 * auto refresh in onResume and the fifteen-second pull-to-refresh limit.
 */
package com.pelneria.mobile.sale;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.BasicListActivity;
import com.pelneria.mobile.commons.bi.utils.USystem;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.commons.dialog.LFDialogActivity;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.update.UpdateAppManager;
import com.pelneria.mobile.commons.utils.CListUtil;
import com.pelneria.mobile.commons.utils.DisplayImageOptionsUtils;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.ScreenOnoffMonitor;
import com.pelneria.mobile.commons.utils.TitleClickUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.html5.OptWebviewHelper;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.pelneria.mobile.sale.bean.ADItem;
import com.pelneria.mobile.sale.bean.AdAreas;
import com.pelneria.mobile.sale.bean.Areas;
import com.pelneria.mobile.sale.bean.FnAreas;
import com.pelneria.mobile.sale.bean.Foucs;
import com.pelneria.mobile.sale.bean.MobileSpec;
import com.pelneria.mobile.sale.bean.NewSpec;
import com.pelneria.mobile.sale.bean.SaleBrandBean;
import com.pelneria.mobile.sale.bean.SaleHeaderBean;
import com.pelneria.mobile.sale.bean.SaleItem;
import com.pelneria.mobile.sale.bean.SaleProduct;
import com.pelneria.mobile.sale.request.SalePublicHeaderRequest;
import com.pelneria.mobile.sale.request.SingleProductSaleRequest;
import com.pelneria.mobile.sale.request.SpecSellNewUserRequest;
import com.pelneria.mobile.sale.response.SalePublicHeaderResponse;
import com.pelneria.mobile.sale.response.SingleProductSaleResponse;
import com.pelneria.mobile.sale.response.SpecSellNewUserResponse;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 处理单品秒杀，包含了专场秒杀和Sale
 */
public class SaleActivity extends BasicListActivity implements LFStretchableListView.IXListViewScrollListener,
		ScreenOnoffMonitor.ScreenOnoffListener {
	/**
	 * Preference key holding the id of the last new-user advert that was popped up; refreshAdvPop
	 * compares each new advert's id against it, so the same advert is not shown twice.
	 */
	public static final String NEWUSERADV_MAXID = "newuseradv_maxid";
	
	/**
	 * Adapter over saleProducts, which also receives saleHeaderView; it is disposed in onDestroy.
	 */
	private SaleBrandAdapter adapter;
	/**
	 * Kept so that refreshAdvPop can hold back the advert popup while the exit prompt is on
	 * screen.
	 */
	private LFAlertDialog exitAlert;
	private Context context;
	
	/**
	 * Of these list type codes, only TYPE_PRODUCTLIST_DANPIN is sent, as the type of every page
	 * request.
	 */
	private final int TYPE_PRODUCTLIST_ZC=0;
	/**
	 * 单品Sale
	 */
	private final int TYPE_PRODUCTLIST_DANPIN=1;

	private final int TYPE_PRODUCTLIST_FENGQIANG=2;

	private final int TYPE_ZC_LIST=3;

	protected String url;

	
	private View mLoadProgressView;	
	
	/**
	 * 自动刷新的间隔时间
	 */
	private final long MAX_WAIT_TIME = 1000 * 60 * 10;//每隔10分钟自动刷新
	//15s限制下拉刷新次数
	private final long MIN_REFRESH_TIME = 1000 * 15;//上一次刷新，至少15s才能再次刷新
	/**
	 * Time the last load was sent, in milliseconds. Zero means no load yet or a reset, which lets
	 * both onResume and onRefresh load at once.
	 */
	long currentTimeMillis = 0;
	/**
	 * One-based page number. It is raised before a "more" request and lowered again when that page
	 * fails, so the next "more" asks for the same page.
	 */
	private int curPage = 1;
	/**
	 * Page size sent as the request's num.
	 */
	private final int MAXCOUNT = 10;
	private ScreenOnoffMonitor screenOnoffMonitor = null;
	/**
	 * Backing list for the adapter: the header entries (headerProducts) always sit at the front,
	 * followed by the sale pages in the order they were loaded.
	 */
	List<SaleProduct> saleProducts = new ArrayList<SaleProduct>();
	/**
	 * 专场数据
	 */
	private volatile List<SaleProduct> headerProducts = null;
	/**
	 * Created in initContentView and shared with the adapter; it turns header data into list
	 * entries and draws the header.
	 */
	private SaleHeaderView saleHeaderView = null;
	/**
	 * 当前专场货单品总页数
	 */
	private int totalPages = 0;
	
	/**用户判断当前是否正在请求数据*/
	private boolean isLoaddingHeader = false;
	private boolean isLoaddingSaleList = false;
	
	/**
	 * Products of the most recently received page, before they are appended to saleProducts.
	 */
	private List<SaleProduct> tmpList;

	
	/**
	 * Negative half of the device height. The header's top edge must scroll above this screen y
	 * before the to-top button appears.
	 */
	float moveHeight ;
	
	/**
	 * Stays 0 in the code here; onItemClick subtracts it from the list's header view count.
	 */
	private int listViewDefaultHeaderViewCount = 0;//单品Sale的listview有默认多少个head（仅用于统计）

	@Override
	public void handleCreate() {
		// The monitor calls back into onScreenOnoff, which turns web view timers on or off with
		// the screen.
		screenOnoffMonitor = new ScreenOnoffMonitor(context, this);
		screenOnoffMonitor.start();
		showDivider=false;
		MALLBI.getInstance(this).page_dapaitemai();
		//检测APP是否要升级
		UpdateAppManager.checkUpdate(this, false);
		//用户检能有新人活动专享推出
	 	getAdvData();	
	}

	@Override
	public View initContentView() {
		// Example: on a device 1920 pixels high, moveHeight is -960.
		moveHeight=-(USystem.getDeviceHeight(this)/2);
		context = this;
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View contentView = layoutInflater.inflate(R.layout.sale_major_layout, null,false);
		mListView=(LFStretchableListView)contentView.findViewById(R.id.lflistview);
		saleHeaderView = new SaleHeaderView(this);
		adapter=new SaleBrandAdapter(this, saleProducts, saleHeaderView);
		setLFListViewCallback(this);
		setPullLoadEnable(true);
		setPullRefreshEnable(true);
		((LFStretchableListView)mListView).setIXListViewScrollListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(adapter);
		toTopLine.setOnClickListener(this);
		
		mLoadProgressView = contentView.findViewById(R.id.loadprogress);						
		
		// Bottom menu state for the base class; onResume puts these values back if they have
		// changed.
		hasBottomMenu = true;
		menu_tag = 2;
		TitleClickUtils.initClickView(this, contentView, "home",SaleActivity.class.getName());
		return contentView;
	}


	/**
	 * 处理单品Sale的toTop按钮
	 */
	@Override
	public void showOrHindeTopLine() {
		// While the first row is still visible, the header's on-screen y decides. With moveHeight
		// -960, a top at -1000 shows the button and a top at -500 hides it. Any deeper scroll
		// always shows it.
		if(mListView.getFirstVisiblePosition()==0){
			int[] location = new int[2];
			saleHeaderView.getRootView().getLocationOnScreen(location);
			if(location[1]<=moveHeight)
				toTopLine.setVisibility(View.VISIBLE);
			else
				toTopLine.setVisibility(View.GONE);
		
		}else{
			toTopLine.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		if(!hasBottomMenu||menu_tag!=2){
			hasBottomMenu = true;
			menu_tag = 2;
		}
		//超过间隔时间，自动刷新数据
		long currentTimeTmp=System.currentTimeMillis();
		// MAX_WAIT_TIME is 600 000 ms. Each instance keeps its own timestamp, starting at 0, so
		// the first resume of a new instance always loads.
		if (currentTimeTmp - currentTimeMillis >= MAX_WAIT_TIME)
			loadSaleData(false, false);
		super.onResume();
		// Banner scrolling runs only while resumed; onPause stops it.
		if (saleHeaderView != null) {
			saleHeaderView.startScrollBanner();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (saleHeaderView != null) {
			saleHeaderView.stopScrollBanner();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Only an intent carrying the isAppBackgroundToBrought extra asks for the new-user advert
		// again.
		if(intent!=null&&intent.getExtras()!=null&&intent.getExtras().containsKey("isAppBackgroundToBrought")){
			getAdvData();
		}
			
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		beEmptyValueBipath();
		// Logs the page view again every time the activity comes back from the stopped state.
		MALLBI.getInstance(this).page_dapaitemai();
	}


	/**
	 * 子类实现此接口实现按钮点击事件
	 * @param v 触发点击事件的控件
	 */
	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.totopline:
			// Hides the button and jumps to the first row.
			toTopLine.setVisibility(View.GONE);
			mListView.setSelection(0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 填充控制显示和控件数据填充
	 * @param data  数据响应 ：处理 列表、刷新
	 */
	@Override
	protected void inflateContentViews(Object data) {
		isNetShowDialog=false;
		super.inflateContentViews(data);
		/**
		 * 在此处拦截布局更新
		 */
		if (data instanceof SingleProductSaleResponse) {// 专场某一批单品(商品id,商品图片url，原始价格，Sale价格，售卖时间，当前状态，剩余数量)
			refreshSaleList(data);
		}else if(data instanceof SalePublicHeaderResponse){//头部数据
			refreshHeader(data);
		}
		else if (data instanceof SpecSellNewUserResponse) {//大牌活动直达页面弹层响应
			refreshAdvPop(data);
		}
	}
	/**
	 * True for a null list or an empty one.
	 */
	private <T> boolean isArrayNull(List<T> list){
		return null == list || list.size()<1;
	}
	/**
	 * Builds a SaleBrandBean from fixed sample values: four focus images, two function areas, one
	 * mobile-special ad with one area and one new-product area, with the server time set to now.
	 */
	private SaleBrandBean justForDemo(){
		SaleBrandBean bb = new SaleBrandBean();
		ArrayList<Foucs> fList = new ArrayList<Foucs>();
		Foucs f = new Foucs();
		f.imgUrl = "http://i1.mopimg.cn/img/tt/2014-08/561/20140820110129454.jpg790x600.jpg";
		f.img_weight = 450;
		f.img_height = 600;
		fList.add(f);
		f = new Foucs();
		f.imgUrl = "http://i1.17173.itc.cn/2011/news/2011/02/10/11_02101740_08s.jpg";
		f.img_weight = 450;
		f.img_height = 600;
		fList.add(f);
		
		f = new Foucs();
		f.imgUrl = "http://i1.mopimg.cn/img/tt/2014-09/1090/20140908023247919.jpg790x600.jpg";
		f.img_weight = 450;
		f.img_height = 600;
		fList.add(f);
		
		f = new Foucs();
		f.imgUrl = "http://i1.mopimg.cn/img/tt-admin-xuan/2014-09/800/20140905142547893.jpg190x140.jpg";
		f.img_weight = 450;
		f.img_height = 600;
		fList.add(f);
		
		bb.setFoucs(fList);
		bb.setServTimeMillis(System.currentTimeMillis());//服务器端的时间戳 
		
		ArrayList<FnAreas> fnList = new ArrayList<FnAreas>();
		bb.setFnAreas(fnList);
		FnAreas fa = new FnAreas();
		fa.setTitle("姐妹淘");//姐妹淘
		fa.imgUrl = "http://image2.766.com/res/h015/h97/img201007211323180.jpg";
		fnList.add(fa);
		fa = new FnAreas();
		fa.setTitle("品牌街");//品牌街
		fa.imgUrl = "http://i1.mopimg.cn/img/tt/2014-09/1090/20140908023247919.jpg790x600.jpg";
		fnList.add(fa);
		
		MobileSpec mobileSpec = new MobileSpec();
		mobileSpec.setTitle("手机专享");//手机专享
		ArrayList<ADItem> adList = new ArrayList<ADItem>();
		List<AdAreas> adAreasList = new ArrayList<AdAreas>();
		ADItem adItem = new ADItem();
		adItem.setAdAreas(adAreasList);
		adItem.setStartTime(System.currentTimeMillis());
		adItem.setEndTime(System.currentTimeMillis()+new Random().nextLong());
		adList.add(adItem);
		
		AdAreas adAreas = new AdAreas();
		adAreas.setImgUrl("http://i5.mopimg.cn/img/cms-web/2014-09/489/20140909003816249.jpg226x172.jpg");
		adAreas.setImg_height(500);
		adAreas.setImg_weight(1500);
		adAreasList.add(adAreas);
		
		mobileSpec.setAdList(adList);
		bb.setMobileSpec(mobileSpec);
		
		NewSpec newSpec = new NewSpec();
		newSpec.setTitle("新品特卖");//新品特卖
		List<Areas> areasList = new ArrayList<Areas>();
		Areas areas = new Areas();
		areas.setPromImg("http://image2.766.com/res/h015/h97/img201007211323180.jpg");
		areasList.add(areas);
		newSpec.setDataList(areasList);
		bb.setNewSpec(newSpec);
		return bb;
	}
	
	//拦截返回按钮
	@Override
	public void onBackPressed() {	
		// Back first closes a visible progress layer; only when none is showing does it ask
		// whether to exit.
		if(mLoadingProgressBar!=null && mProgressBarLayout.getVisibility() == View.VISIBLE){
			dismissProgress();
		}else
			showExitAlert();
	}
	
	
	//点击返回事件处理
	private void showExitAlert() {
		// A new dialog is built on each back press, and the field always points to the latest one.
		exitAlert = new LFAlertDialog.Builder(this).setTitle(R.string.prompt)
				.setMessage(R.string.home_exit_promit)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Tools.exitApplication();
						MALLBI.getInstance(SaleActivity.this).event_tuichuyingyong();
					}
		}).setNegativeButton(R.string.cancel, null).create();

		exitAlert.show();
	}
	
	
	/**
	 * 停止刷新, 停止刷新时间
	 */
	private void loadComplete(){
		// Ends both the pull-down and load-more animations of the list.
		stopRefresh();
		stopLoadMore();
	}

	
	/**
	 * 判断当前是否正在加载数据
	 * @return false 未去加载数据   true 正在加载数据
	 */
	private synchronized boolean isLoading() {
		return isLoaddingHeader || isLoaddingSaleList;
	}
	
	/**
	 * 数据加载，首页初次加载 列表模块、图片模块数据
	 * @param isLoadingMorePage  值为true是加载更多，值为false是刷新或初次加载页面
	 */
	public void loadSaleData(boolean isLoadingMorePage, boolean isForceQuery) {
		// While either request is in flight the whole call does nothing, so a load asked for
		// during another load is dropped, not queued.
		if (!isLoading()) {
			if (!isLoadingMorePage) {
				// Refresh path: go back to page 1, stop any pull animation and request the header
				// as well as the list.
				isLoaddingHeader = true;
				curPage=1;
				loadComplete();
				/**
				 * 加载头部
				 */
				SalePublicHeaderRequest headerRequest = new SalePublicHeaderRequest();
				headerRequest.setIsRefresh(isForceQuery);
				DataServer.asyncGetData(headerRequest, SalePublicHeaderResponse.class, basicHandler);
			}else if (isLoadingMorePage) {
				// More path: no header request is sent, so only isLoaddingSaleList is set. If a
				// failed first page has left curPage at 0, this step makes it 1 again.
				curPage++;
				if (curPage < 1) {
					curPage = 1;
				}
			}
			/**
			 * 加载单品某列
			 */
			isLoaddingSaleList = true;
			// The list request is sent on both paths, with the page number chosen above.
			SingleProductSaleRequest request = new SingleProductSaleRequest();
			request.type = TYPE_PRODUCTLIST_DANPIN;//1 正常单品 2 风抢单品
			request.num = MAXCOUNT;//每页最大数量
			request.page = curPage;//起始页
			request.setIsRefresh(isForceQuery);
			DataServer.asyncGetData(request, SingleProductSaleResponse.class, basicHandler);
			// Stamped when the requests are sent, not when they answer.
			currentTimeMillis=System.currentTimeMillis();
		}
	}	
	
	/**
	 * Uses the first SaleBrandBean of a successful response. It swaps the old header entries at
	 * the front of saleProducts for newly parsed ones and shows an error when no bean was
	 * obtained. isLoaddingHeader is cleared at the end in every case.
	 */
	private void refreshHeader(Object data){
		if (data instanceof SalePublicHeaderResponse) {
			SaleBrandBean saleBrandBean = null;
			SalePublicHeaderResponse response = (SalePublicHeaderResponse) data;
			if(response.code == 0){
				// Only network answers update the stored time, so a cached answer keeps showing
				// the earlier update time.
				if (response.getFromNet()) {
					PreferUtils.putLong(SaleActivity.class.getName(), System.currentTimeMillis());
				}
				/**
				 * 下拉刷新显示图标
				 */
				((LFStretchableListView) mListView).lastUpdateTime = PreferUtils.getLong(
						SaleActivity.class.getName(), -1);
				if (response.data != null && response.data != null && response.data.size() > 0) {
					saleBrandBean = response.data.get(0);
				}
			}
			/**
			 * 下拉刷新时，非第一次加载，从数据头开始移除
			 */
			if (!CListUtil.isEmpty(saleProducts)&&saleProducts.get(0) instanceof SaleHeaderBean&&!CListUtil.isEmpty(headerProducts)) {
				saleProducts.removeAll(headerProducts);
				headerProducts.clear();
			}
			// parseHeaderData is also called with a null bean. If it returns null, the old header
			// entries stay removed and nothing is added.
			List<SaleProduct> tempList = saleHeaderView.parseHeaderData(saleBrandBean);
			if(tempList!=null){
				headerProducts = tempList;
				// Inserting at index 0 keeps the header ahead of any page items already loaded.
				saleProducts.addAll(0, headerProducts);
				saleHeaderView.refreshUI(saleBrandBean, true);
				adapter.notifyDataSetChanged();
			}
			
			//提示‘网络请求失败’
			if (saleBrandBean == null) {
				showErrorDialog(response.getErrMsg());
			}
		}
		isLoaddingHeader = false;
	}
	public void refreshJxdpTitle(View titleLayout,TextView titleTv,int position){
		if (saleHeaderView != null) {
			// Passes whether this position is the first row after the header entries. Example:
			// with 3 header entries, position 3 gets true.
			saleHeaderView.refreshJxdpTitle(titleLayout,titleTv,position == CListUtil.getSize(headerProducts));
		}
	}
	/**
	 * 加载秒杀专场第某页数据
	 * @param data
	 */
	private void refreshSaleList(Object data) {
		if (data instanceof SingleProductSaleResponse) {
			SingleProductSaleResponse response = (SingleProductSaleResponse) data;
			boolean isFailure = true;
			// Success needs code 0 and at least one SaleItem; only the first item is used.
			if (response.code == 0 && response.data != null && response.data.size() > 0) {
				((LFStretchableListView) mListView).setmLastVisibleMode(true);
				isFailure = false;
				updateView(response.data.get(0));
			}
			// Failure lowers curPage so the same page is asked for again. Example: page 3 fails,
			// curPage becomes 2, and the next "more" asks for 3. A failed first page also resets
			// the timestamp so the next resume or pull loads at once.
			if (isFailure) {
				if (curPage == 1) {
					// 重置下拉刷新时间
					currentTimeMillis=0;
				}
				curPage--;
			}
		}
		// Runs even on failure, so the pull animations stop and new loads are allowed again.
		loadComplete();
		isLoaddingSaleList = false;
	}

	/**
	 * On page 1 it empties the list but keeps the header entries if all of them are still present.
	 * It then sets load-more from totalPages and appends the page's products.
	 */
	private void updateView(SaleItem saleItem) {
		if (saleItem != null) {
			
			tmpList = saleItem.products;
			if(curPage == 1){
				boolean isExistHeader = false;//该list中是否还存在专场数据
				if(!CListUtil.isEmpty(saleProducts)&&!CListUtil.isEmpty(headerProducts)&&saleProducts.containsAll(headerProducts)){
					isExistHeader = true;
				}
				saleProducts.clear();
				if(isExistHeader){
					saleProducts.addAll(headerProducts);
				}
				adapter.notifyDataSetChanged();
			}
			totalPages=saleItem.totalPages;
			// Example: with totalPages 3, receiving page 3 turns load-more off, and pages 1 and 2
			// leave it on.
			if(curPage == totalPages){
				setPullLoadEnable(false);
			}else {
				setPullLoadEnable(true);
			}
			if (tmpList != null) {
				saleProducts.addAll(tmpList);
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onRefresh(View footer) {
		// 判断时间间隔不容许下拉刷新
		long ct = System.currentTimeMillis();
		// Example: pulling 10 seconds after the last load gives 10000, which is at most 15000, so
		// the animation stops without loading; after 20 seconds it refreshes.
		if((ct -  currentTimeMillis)<=MIN_REFRESH_TIME){
			((LFStretchableListView) mListView).stopRefresh();
		}else {
			refresh();
		}
	}

	/**
	 * 下拉刷新事件放在此处处理
	 */
	private void refresh() {
		//正在请求数据，不再请求
		if (isLoading() == false) {
			// A manual refresh forces a fresh query.
			loadSaleData(false, true);
		}
	}

	@Override
	public void more(View footer){
		// 正在请求数据，不再请求
		if (isLoading() == false) {
			// Load-more also forces a fresh query for the next page.
			loadSaleData(true, true);
		}
	}
	

	@Override
	public void toUp(View v) {
	}
	
	@Override
	public void toDown(View v) {
	}
	
	@Override
	protected void onDestroy() {
		// Releases the adapter and stops the screen monitor before the base class tears down.
		if(adapter!=null){
			adapter.dispose();
		}
		if (screenOnoffMonitor != null) {
			screenOnoffMonitor.stop();
		}
		super.onDestroy();
		currentTimeMillis=0;
	}


	@Override
	public void onScreenOnoff(boolean on) {
		// Web view timers follow the screen state.
		OptWebviewHelper.setTimersStatus(this, on);
	}
	/**
	 * sale列表的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//自定义的头部数量（去掉默认头部）
		int defineHeaderViewsCount = mListView.getHeaderViewsCount() - listViewDefaultHeaderViewCount;
		if (defineHeaderViewsCount < 0) {
			defineHeaderViewsCount = 0;
		}
		int itemIndex = position - defineHeaderViewsCount;
		Object holder = view.getTag();
		// Only rows tagged with the adapter's ViewHolder open a product; header-bean entries are
		// skipped.
		if (holder instanceof SaleBrandAdapter.ViewHolder) {
			SaleProduct saleproduct = saleProducts.get(itemIndex);
			if(saleproduct !=null && !(saleproduct instanceof SaleHeaderBean)){
				mBiPath.sequence = saleproduct.sequence;//单品位置
				// The retargeted intent also carries any extras it already holds into the detail
				// page.
				Intent intent =getIntent();//避免调转页面后退回到这个页面找不到intent
				intent.setClass(context, ProductDetailActivity.class);
				// The detail URL is LFProperty.PELNERIA_SALE with the sale item's id appended.
				intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_SALE+saleproduct.id);
				// A type of "3", after trimming, picks the gift title; every other type uses the
				// product detail title.
				if(saleproduct.type!=null && "3".equals(saleproduct.type.trim())){
					intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY, getResources().getString(R.string.gift_name));
				}else{
					intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY, getResources().getString(R.string.productdetail));
				}
				((BasicActivity) context).putBiPath(intent,SaleActivity.class.getName(), saleproduct.productId);
				
				// specPrice is logged as "1" or "0".
				MALLBI.getInstance((BasicActivity) context).event_dianjijinrutemaishangpinxiangqing(saleproduct.productId, saleproduct.specPrice?"1":"0");
				MALLBI.getInstance((BasicActivity) context).event_dianjidanpintemaiye(saleproduct.productId);
				
				context.startActivity(intent);
			}
		}
	}
	
	/**获取新人专享活动广告**/
	private void getAdvData(){
		// The answer comes back through inflateContentViews to refreshAdvPop.
		SpecSellNewUserRequest request = new SpecSellNewUserRequest();
		DataServer.asyncGetData(request,SpecSellNewUserResponse.class, basicHandler);
	}
	/**
	 * Uses only the first entry, its first ad and that ad's first area. A missing list or null id
	 * throws, and the exception is caught and logged. The advert is shown only when its id differs
	 * from the stored one.
	 */
	private void refreshAdvPop(Object data){
		if (data instanceof SpecSellNewUserResponse) {
			SpecSellNewUserResponse response = (SpecSellNewUserResponse) data;
			try {
				if (response.code == 0 && !isArrayNull(response.data)) {
					//目前只考虑一条广告消息，此处只取第一条消息和第一条广告
				SpecSellNewUserResponse.SpecSellNewUser specSellNewUser = response.data.get(0);//假如返回多条数据，取第一条
				SpecSellNewUserResponse.Item item = specSellNewUser.getAdList().get(0);//假如返回多条数据，取第一条
				AdAreas bean = item.getItems().get(0);//假如返回多条数据，取第一条
				String filterBeanTime = item.getId();
							
					// An empty string is the fallback when no id has been stored yet.
					String getMaxTime = PreferUtils.getString(NEWUSERADV_MAXID, "");
					if (!filterBeanTime.equals(getMaxTime)) {
						//没有退出提示框时才弹出
						if(bean != null && (null == exitAlert||!exitAlert.isShowing())){
							downloadImage( bean);
							if (!TextUtils.isEmpty(filterBeanTime)) {
								PreferUtils.putString(NEWUSERADV_MAXID, filterBeanTime);
							}
						}
					}
				
				}
			} catch (Exception e) {
				LFLog.error(e.getMessage());
			}
		}
	}
	/**
	 * 弹出Activity通知窗
	 */
	public void showAdvPopByActivity(AdAreas bean){
		// The bean is passed as the "imagebean" extra to LFDialogActivity, started with request
		// code 0.
		LFLog.log(bean.toString());
		Intent intent = new Intent(context, LFDialogActivity.class);
		intent.putExtra("imagebean", bean);
		startActivityForResult(intent, 0);
	}
	
	private void downloadImage(final AdAreas bean){
		// The image URL is passed through StringUtil.filterString. Only a completed load opens the
		// popup; failure or cancel shows nothing.
		DisplayImageOptionsUtils.getImageLoader(context).loadImage(StringUtil.filterString(bean.getImageUrl()), 
				new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				//图片下载成功后通知弹出activity大图
				showAdvPopByActivity( bean);				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {				
			}
		});
	}
	
}
