/*
 * Base activity that wraps each subclass's content view in a shared frame with a title bar, a
 * five-tab bottom menu, a loading overlay and a cart badge. onCreateLFActivity inflates the frame,
 * inserts the content from initContentView, binds the menu and title, applies push-launch extras
 * to the static menu_tag and hasBottomMenu, restores the BiPath from the intent and only then
 * calls handleCreate. The static fields menu_tag, hasBottomMenu and recordAddcartNum are shared by
 * every instance, so one activity's choice decides what the next one shows. onStop stamps the time
 * when the app goes to background, and onRestart uses that stamp to return to the sale page after
 * an hour away. Clicks pass through onClick to the title hooks, then the menu bar, then
 * customOnClick.
 */
package com.pelneria.mobile.commons;

import java.util.Iterator;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFApplication;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.category.CategoryActivity;
import com.pelneria.mobile.commons.bi.path.BIPathUtil;
import com.pelneria.mobile.commons.bi.path.BiPath;
import com.pelneria.mobile.commons.bi.path.BiPathConstant;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.commons.i.ICallback;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.DisplayImageOptionsUtils;
import com.pelneria.mobile.commons.utils.LFAnimationUtils;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.commons.view.LFScaleAnima;
import com.pelneria.mobile.commons.view.ShopPopupWindow;
import com.pelneria.mobile.group.LFGroupListView;
import com.pelneria.mobile.home.MallActivity;
import com.pelneria.mobile.html5.NativeHtml5;
import com.pelneria.mobile.html5.OptWebviewHelper;
import com.pelneria.mobile.html5.ShopCarActivity;
import com.pelneria.mobile.message.LFPublicMessageService;
import com.pelneria.mobile.mylefeng.MyPelneRiaActivity;
import com.pelneria.mobile.reglogin.LFLoginActivity;
import com.pelneria.mobile.sale.SaleActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.britenix.lafaso.R;

/**
 * 所有Activity的基类，实现点击底部标签跳转，打开关闭进度条等
 * 
 */
public abstract class BasicActivity extends AbstractActivity implements View.OnTouchListener{

	/**
	 * Intent extra key set to true when onRestart sends the user to SaleActivity after a long stay
	 * in the background.
	 */
	public static final String IS_APPBACKGROUND_TO_BROUGHT = "isAppBackgroundToBrought";

	/**
	 * Root of the inflated frame; the frame's title bar is removed from it and the shop popup
	 * window is anchored on it.
	 */
	public RelativeLayout mAllLayout;

	/**
	 * Alpha restored on title views on ACTION_UP; 255 is fully opaque.
	 */
	public final int TITLE_BTN_APLHA_DEFAULT = 255;

	/**
	 * Alpha applied to title views on ACTION_DOWN, about half of the default 255.
	 */
	public final int TITLE_BTN_APLHA_PRESSED = 127;

	/**
	 * Cart counts above this show as "99+" in smaller text; a count of exactly 99 still shows as
	 * "99".
	 */
	private final int SHOPCARSHOWMAXNUM = 99;


	/**
	 * Tracking path handed between activities in the "bipath" extra; replaced by the incoming
	 * extra when one is present and updated by key_value and putBiPath.
	 */
	public BiPath mBiPath;

	/**
	 * 记录购物车数量,只有上涨的时候加1
	 */
	public static int recordAddcartNum = 0;

	/**
	 * true 表示显示底部tab bar，false 表示不显示
	 */
	public static boolean hasBottomMenu = true;

	/**
	 * 底部tab栏选中按钮索引
	 */
	public static int menu_tag = 2;

	/**
	 * Message code the retry handler reacts to; any other what value is ignored by its callback.
	 */
	private static final int MSG_RETRY_DIALOG = 324324;
	/**
	 * 品牌馆
	 */
	public final static int HOMEPAGE_SELECT_BG_MALL = 1;
	/**
	 * 特卖
	 */
	public final static int HOMEPAGE_SELECT_BG_SALE = 2;
	/**
	 * 分类
	 */
	public final static int HOMEPAGE_SELECT_BG_CATEGORY = 3;
	/**
	 * 购物车
	 */
	public final static int HOMEPAGE_SELECT_BG_SHOPCAR = 4;
	/**
	 * 我的乐蜂
	 */
	public final static int HOMEPAGE_SELECT_BG_MYZONE = 5;
	/**
	 * 无
	 */
	public final static int HOMEPAGE_SELECT_BG_NO = 0;
	public LinearLayout mTitleLeft_layout;
	public TextView mTitleLeft_text;
	public View mMall_btn;
	public View mSale_btn;
	public View mCategory_btn;
	public View mShopCar_btn;
	public View mMyzone_btn;
	public TextView mShopCarNum_tv;
	public LinearLayout mMenuBarLayout;
	public TextView placeholder;

	private TextView basicline;

	private ImageView mMallImg;
	private ImageView mSaleImg;
	private ImageView mCategoryImg;
	private ImageView mShopCarImg;
	private ImageView mMyZoneImg;

	private TextView mMallTv;
	private TextView mSaleTv;
	private TextView mCategoryTv;
	private TextView mShopCarTv;
	private TextView mMyZoneTv;

	/**
	 * Label colour for the selected tab; it is loaded before setMenuBarLayout because every
	 * setHomepage*Background method reads it.
	 */
	int bottomBarColorSelect ;

	/**
	 * 是否从push启动，"1" 表示是
	 */
	private String is_from_push;
	public TextView mTitleRight_tv;
	public ImageView mTitleRight_img;
	/**
	 * 底部tab bar测量高度
	 */
	public int bottomlayHeight = -1;

	/**
	 * Measured height of the placeholder, paired with bottomlayHeight; both stay -1 until onResume
	 * measures them.
	 */
	public int bottomlayHeight1 = -1;

	/**
	 * 底部tab栏当前选中item
	 */
	public int curSelectIndex = 1;

	public ImageView toTopLine;
	protected View mLoadingProgressBar;

	protected RelativeLayout mProgressBarLayout;
	public AnimationDrawable loadingAnimation;
	public ImageView loadingAnimationImage;

	protected LFAlertDialog addShopCarEndDialog;
	public ShopPopupWindow mPopupWindow;

	protected DisplayImageOptions options = null;

	/**
	 * Created on the first showNetRetryDialogByHandler call and bound to that thread's Looper,
	 * then reused for later calls.
	 */
	private Handler retryHandler = null;

	public String mPrice = "-";
	public String mCount = "1";

	/**
	 * Builds the shared frame and returns true. The steps are ordered: the window feature before
	 * setContentView, the content before the title lookup so a content-supplied title bar is
	 * found, setContentView before any findViewById on the activity, and the push block before
	 * setMenuBarLayout so a push-chosen tab is highlighted.
	 */
	@Override
	boolean onCreateLFActivity(Bundle savedInstanceState) {

		options = DisplayImageOptionsUtils.getInstance(this);

		// Android rejects a window feature requested after content has been added, so this has to
		// precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated without a parent; the frame is attached only by setContentView below.
		View wholelay = LayoutInflater.from(this).inflate(R.layout.basic_lay,
				null, false);

		/** 根布局对象，用于显示和隐藏进度条时使用 */
		mAllLayout = (RelativeLayout) wholelay.findViewById(R.id.allpanel);

		toTopLine = (ImageView) wholelay.findViewById(R.id.totopline);

		mLoadingProgressBar = wholelay.findViewById(R.id.loadprogressbar);
		mProgressBarLayout = ((RelativeLayout) wholelay.findViewById(R.id.loadprogressbar_layout));
		// Giving the overlay a click listener makes it consume taps while loading; onClick ignores
		// it, so nothing under it receives them.
		mProgressBarLayout.setOnClickListener(this);

		loadingAnimationImage = ((ImageView) wholelay
				.findViewById(R.id.animimage));
		// The drawable of the animation image must be an AnimationDrawable, or this cast throws.
		loadingAnimation = (AnimationDrawable) loadingAnimationImage
				.getDrawable();

		// initContentView may return null; the frame is then shown empty and keeps its own title
		// bar.
		View contentView = initContentView();
		if (contentView != null) {
			LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			LinearLayout contentlay = (LinearLayout) wholelay
					.findViewById(R.id.content_lay);
			contentlay.addView(contentView, contentLayoutParams);
			// A content that carries its own title bar (or, on the sale home and the mall, the logo and
			// search bar in its place) shows and binds that one, not the frame's.
			if (contentView.findViewById(R.id.title_right) != null || contentView.findViewById(R.id.pelneria_icon) != null) {
				mAllLayout.removeView(mAllLayout.findViewById(R.id.titlelay));
			}
		}
		// From here on findViewById on the activity sees the frame and the inserted content, which
		// initBottomMenu and initTitle rely on.
		this.setContentView(wholelay);

		bottomBarColorSelect = getResources().getColor(R.color.color_f50050);

		initBottomMenu(); // 初始化底部导航条

		// Example: is_push "1" with linkType "4" sets menu_tag to 3 and shows the menu; linkType
		// "1" hides the menu and leaves menu_tag as it was; a missing linkType leaves both statics
		// unchanged.
		this.is_from_push = this.getIntent().getStringExtra("is_push");
		if (this.is_from_push != null && "1".equals(this.is_from_push)) {
			String linkType = this.getIntent().getStringExtra("linkType");
			if (linkType != null) {
				BasicActivity.hasBottomMenu = true;
				if (("3").equals(linkType) || ("4").equals(linkType)) { // 如果是分类：显示分类且有底部栏
					BasicActivity.menu_tag = 3;
				} else if (("8").equals(linkType)) { // 选中品牌馆且有底部栏
					BasicActivity.menu_tag = 1;
				} else if ("1".equals(linkType)) {
					BasicActivity.hasBottomMenu = false;
				} else { // 其他：选中特卖且显示底部栏
					BasicActivity.menu_tag = 2;
				}
			}
		}

		setMenuBarLayout();// 显示底部导航条

		initTitle(); // 初始化Title，初始化左，中，右


		// The incoming "bipath" extra, when present, takes the place of the fresh instance.
		if(null == mBiPath){
			mBiPath = new BiPath();
		}
		BiPath mBi = (BiPath) getIntent().getSerializableExtra("bipath");
		if(null != mBi){
			mBiPath = mBi;
		}

		// Reset on every creation, so the flag is true only while the latest created activity was
		// launched from a push.
		String isPush = getIntent().getStringExtra("is_push");
		if ("1".equals(isPush)) {
			LFPublicMessageService.startByPush = true;
		} else {
		    LFPublicMessageService.startByPush = false;
		}
		// Subclass setup runs last, when frame, menu, title and mBiPath are all in place.
		handleCreate();

		return true;
	}


	/**
	 * 点击最左侧标题，可重写此方法定义自己的机制
	 */
	protected void onClickTitleLeft(View v) {
		// Goes through the overridden finish, so a page opened from a push still redirects to the
		// sale page.
		finish();
	}

	/**
	 * 点击长文字标题，可重写此方法定义自己的机制
	 */
	protected void onClickTitleRight(View v) {
	}

	/**
	 * 点击长图片标题，可重写此方法定义自己的机制
	 */
	protected void onClickTitleRightImage(View v) {
	}

	/**
	 * 展示购物车商品数量
	 */
	protected void showShopCarNum() {
		// Reads the persisted count that setShopCarNum writes.
		int carNum = PreferUtils.getShopCarNUm();
		showShopCarNum(carNum);
	}

	/**
	 * Example: 0 or a negative count hides the badge and resets recordAddcartNum; 100 shows "99+"
	 * at size 9; 5 shows "5" at size 11.
	 */
	protected void showShopCarNum(int carNum) {
		if (carNum <= 0) { // 如：加入次数为3的倍数的时候，然后去购物车把商品都删除了的情况
			recordAddcartNum = 0;// 并且清零
			mShopCarNum_tv.setVisibility(View.INVISIBLE);
		} else {
			String shopCarNum;
			if (BasicActivity.this.SHOPCARSHOWMAXNUM < carNum) {
				shopCarNum = "99+";
				mShopCarNum_tv.setTextSize(9);
			} else {
				shopCarNum = carNum + "";
				mShopCarNum_tv.setTextSize(11);
			}
			mShopCarNum_tv.setText(shopCarNum);
			mShopCarNum_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 保存购物车数量
	 */
	public void setShopCarNum(int carNum) {
		// Persisting first means the next onResume, which re-reads the stored count, shows the
		// same number.
		PreferUtils.setShopCarNUm(carNum);
		showShopCarNum(carNum);
	}

	// 判断购物车的数量必须为往上涨的时候才增加次数，次数为3的倍数时返回true
	public boolean setRecordAddcartNum(int newCartNum, int oldCartNum) {
		// Counts only growth of the cart. Example: counter at 2, new 5 and old 4 makes it 3 and
		// returns true; new 4 and old 4 leaves it at 2 and returns false. The counter is static,
		// so it accumulates across activities until showShopCarNum sees a count of zero or less.
		boolean res = false;
		if (newCartNum > oldCartNum) {
			recordAddcartNum++;
			if (recordAddcartNum % 3 == 0) {
				res = true;
			}
		}
		return res;
	}

	// 初始化底部导航条
	private void initBottomMenu() {

		// All five tabs use this activity as click listener, so tab taps reach onClick and then
		// menuBarOnClick.
		mMall_btn = findViewById(R.id.mall);
		mSale_btn = findViewById(R.id.sale);
		mCategory_btn = findViewById(R.id.category);
		mMyzone_btn = findViewById(R.id.myzone);
		mShopCar_btn = findViewById(R.id.shopcar);
		mShopCarNum_tv = (TextView) findViewById(R.id.shopcarnum);

		mMenuBarLayout = ((LinearLayout) findViewById(R.id.bottom_lay));

		placeholder = (TextView) findViewById(R.id.placeholder);

		basicline = (TextView) findViewById(R.id.basicline);

		/** Icon */
		mMallImg = (ImageView) findViewById(R.id.mall_img);
		mSaleImg = (ImageView) findViewById(R.id.sale_img);
		mCategoryImg = (ImageView) findViewById(R.id.category_img);
		mShopCarImg = (ImageView) findViewById(R.id.shopcar_img);
		mMyZoneImg = (ImageView) findViewById(R.id.myzone_img);

		/** Title */
		mMallTv = (TextView) findViewById(R.id.mall_tv);
		mSaleTv = (TextView) findViewById(R.id.sale_tv);
		mCategoryTv = (TextView) findViewById(R.id.category_tv);
		mShopCarTv = (TextView) findViewById(R.id.shopcar_tv);
		mMyZoneTv = (TextView) findViewById(R.id.myzone_tv);

		mMall_btn.setOnClickListener(this);
		mSale_btn.setOnClickListener(this);
		mCategory_btn.setOnClickListener(this);
		mMyzone_btn.setOnClickListener(this);
		mShopCar_btn.setOnClickListener(this);

	}

	/**
	 * Maps the static menu_tag to a highlight; a value outside 0 to 5 matches no case and leaves
	 * the icons unchanged.
	 */
	private void initNavigationBackground() {// 设置底部按钮选中状态

		switch (menu_tag) {
		case HOMEPAGE_SELECT_BG_NO:
			clearMenuBg();
			break;

		case HOMEPAGE_SELECT_BG_MALL:// 品牌馆
			setHomepageMallBackground();
			break;
		case HOMEPAGE_SELECT_BG_SALE:// 特卖
			setHomepageSaleBackground();
			break;
		case HOMEPAGE_SELECT_BG_CATEGORY:// 分类
			setHomepageCategoryBackground();
			break;
		case HOMEPAGE_SELECT_BG_SHOPCAR:// 购物车
			setHomepageShopCarBackground();
			break;
		case HOMEPAGE_SELECT_BG_MYZONE:// 我的乐蜂
			setHomepageMyzoneBackground();
			break;
		}
	}
	
	/**
	 * Resets all five tabs to the default icon and grey label; each setHomepage*Background method
	 * calls it first, so only one tab is highlighted afterwards.
	 */
	protected void clearMenuBg(){
		mMallImg.setImageResource(R.drawable.btn_nav_shop_def);
		mSaleImg.setImageResource(R.drawable.btn_nav_sale_def);
		mCategoryImg.setImageResource(R.drawable.btn_nav_sort_def);
		mShopCarImg.setImageResource(R.drawable.btn_nav_shoppingcar_def);
		mMyZoneImg.setImageResource(R.drawable.btn_nav_mylfaso_def);
		
		mMallTv.setTextColor(getResources().getColor( R.color.color_787878));
		mSaleTv.setTextColor(getResources().getColor( R.color.color_787878));
		mCategoryTv.setTextColor(getResources().getColor(R.color.color_787878));
		mShopCarTv.setTextColor(getResources().getColor(R.color.color_787878));
		mMyZoneTv.setTextColor(getResources().getColor(R.color.color_787878));
	}

	protected void setHomepageMallBackground() {
		clearMenuBg();
		mMallImg.setImageResource(R.drawable.btn_nav_shop_sel);
		mMallTv.setTextColor(bottomBarColorSelect);
	}

	protected void setHomepageSaleBackground() {
		clearMenuBg();
		mSaleImg.setImageResource(R.drawable.btn_nav_sale_sel);
		mSaleTv.setTextColor(bottomBarColorSelect);
	}

	protected void setHomepageCategoryBackground() {
		clearMenuBg();
		mCategoryImg.setImageResource(R.drawable.btn_nav_sort_sel);
		mCategoryTv.setTextColor(bottomBarColorSelect);
	}

	protected void setHomepageMyzoneBackground() {
		clearMenuBg();
		mMyZoneImg.setImageResource(R.drawable.btn_nav_mylfaso_sel);
		mMyZoneTv.setTextColor(bottomBarColorSelect);
	}

	protected void setHomepageShopCarBackground() {
		clearMenuBg();
		mShopCarImg.setImageResource(R.drawable.btn_nav_shoppingcar_sel);
		mShopCarTv.setTextColor(bottomBarColorSelect);
	}

	/**
	 * Toggles the bar and its placeholder together, but not the divider line that setMenuBarLayout
	 * also toggles.
	 */
	public final void setMenuBarVisibility(int res) {
		mMenuBarLayout.setVisibility(res);
		placeholder.setVisibility(res);
	}

	// 初始化Title，初始化 标题左中右
	private void initTitle() {

		// These ids can come from the frame's title bar or from a title bar inside the content,
		// and any of them may be absent, which is why every title setter checks for null. The
		// touch listeners give the press dimming in onTouch; the left text gets no click listener
		// of its own.
		mTitleLeft_layout = ((LinearLayout) findViewById(R.id.title_left));
		mTitleLeft_text = ((TextView) findViewById(R.id.title_left_text));
		mTitleContent_tv = ((TextView) findViewById(R.id.title_content));
		mTitleRight_tv = ((TextView) findViewById(R.id.title_right));
		mTitleRight_img = ((ImageView) findViewById(R.id.title_right_img));
		
		if (null != mTitleLeft_layout) {
			mTitleLeft_layout.setOnClickListener(this);
			mTitleLeft_layout.setOnTouchListener(this); 
		}
		if (null != mTitleLeft_text) {
			mTitleLeft_text.setOnTouchListener(this);
		}
		if (null != mTitleRight_tv) {
			mTitleRight_tv.setOnClickListener(this);
			mTitleRight_tv.setOnTouchListener(this);
		}
		if (null != mTitleRight_img) {
			mTitleRight_img.setOnClickListener(this);
			mTitleRight_img.setOnTouchListener(this);
		}
	}

	public final void setTitleLeft(int titleres) {
		if (null != mTitleLeft_text) {
			mTitleLeft_text.setText(titleres);
		}
	}

	public final void setTitleContent(int titleres) {
		setTitleContent(getString(titleres));
	}

	
	public final void setTitleContent(String titleStr){
		if (null != mTitleContent_tv && titleStr != null) {
						
			// The title passes through Tools.subString with a limit of 8; a null title is ignored
			// and the previous text stays.
			mTitleContent_tv.setText(Tools.subString(titleStr, 8));
		}
	}
	
	public final void setTitleRight(int titleres) {
		if (null != mTitleRight_tv) {
			mTitleRight_tv.setText(titleres);
		}
	}
	
	public final void setTitleRight(int titleres, int color) {
		
		if (null != mTitleRight_tv) {
			mTitleRight_tv.setText(titleres);
			mTitleRight_tv.setTextColor(color);
		}
	}
	
	public final void setTitleRight(String titleres) {
		if (null != mTitleRight_tv) {
			mTitleRight_tv.setText(titleres);
		}
	}

	public final void setTitleRightEnabled(boolean flag){
		if (null != mTitleRight_tv) {
			mTitleRight_tv.setEnabled(flag);
		}
	}
	
	public final void setTitleRightBackground(int drawid){
		if (null != mTitleRight_tv) {
			mTitleRight_tv.setBackgroundResource(drawid);
		}
	}
	
	public final void setTitleRightTextColor(int color){
		if (null != mTitleRight_tv) {
			mTitleRight_tv.setTextColor(color);
		}
	}
	
	public final void setTitleLeftVisibility(int res) {
		if (null != mTitleLeft_layout) {
			mTitleLeft_layout.setVisibility(res);
		}
	}

	/**
	 * GONE is turned into INVISIBLE, so the right button always keeps its space in the title bar.
	 */
	public final void setTitleRightVisibility(int res) {
		if (null != mTitleRight_tv) {
			if (res == View.GONE) {
				res = View.INVISIBLE;
			}
			mTitleRight_tv.setVisibility(res);
		}
	}

	/**
	 * Resets the image to wrap its content, clears the foreground drawable and shows the resource
	 * as background instead.
	 */
	public final void setImageRightImageResource(int res) {
		if (null != mTitleRight_img) {
			RelativeLayout.LayoutParams linearParmas = (RelativeLayout.LayoutParams) mTitleRight_img
					.getLayoutParams();
			linearParmas.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			linearParmas.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			mTitleRight_img.setLayoutParams(linearParmas);
			mTitleRight_img.setImageDrawable(null);
			mTitleRight_img.setBackgroundResource(res);
		}
	}

	/**
	 * Returns true for the five tab ids and false otherwise, so onClick falls through to
	 * customOnClick. For sale, mall and category the target starts before the stack is trimmed to
	 * the five tab activities; for shop car and my zone the stack is trimmed first. Category calls
	 * the gotoCategoryTopLayer hook before starting.
	 */
	private boolean menuBarOnClick(View v) {
		boolean res = true;
		switch (v.getId()) {
		
		case R.id.sale:{
			LFGroupListView.hideLayout();
			onStartActivity(SaleActivity.class);
			ActivityStack.getInstance().popAllActivityExcept(SaleActivity.class, MallActivity.class, CategoryActivity.class,
					MyPelneRiaActivity.class, ShopCarActivity.class);			
		}
			break;
		case R.id.mall:{
			LFGroupListView.hideLayout();
			onStartActivity(MallActivity.class);
			ActivityStack.getInstance().popAllActivityExcept(SaleActivity.class, MallActivity.class, CategoryActivity.class,
					MyPelneRiaActivity.class, ShopCarActivity.class);
		}
			break;
			
		case R.id.category:{
			LFGroupListView.hideLayout();
			gotoCategoryTopLayer();
			onStartActivity(CategoryActivity.class);
			ActivityStack.getInstance().popAllActivityExcept(SaleActivity.class, MallActivity.class, CategoryActivity.class,
					MyPelneRiaActivity.class, ShopCarActivity.class);
		}
			break;
			
		case R.id.shopcar:
			LFGroupListView.hideLayout();
			ActivityStack.getInstance().popAllActivityExcept(SaleActivity.class, MallActivity.class, CategoryActivity.class,
					MyPelneRiaActivity.class, ShopCarActivity.class);
			gotoShopCar();
			break;
			
		case R.id.myzone: {
			LFGroupListView.hideLayout();
			ActivityStack.getInstance().popAllActivityExcept(SaleActivity.class, MallActivity.class, CategoryActivity.class,
					MyPelneRiaActivity.class, ShopCarActivity.class);
			gotoMyPelneRia();
		}
			break;
		default:
			res = false;
			break;
		}
		return res;
	}
	

	// 打开购物车
	public void gotoShopCar() {
		// The URL and title travel as extras; FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
		// cart activity forward instead of stacking a new one.
		Intent intent_shopcar = new Intent(BasicActivity.this,
				ShopCarActivity.class);
		intent_shopcar.putExtra(ShopCarActivity.LOADURL_INTENT_KEY,
				LFProperty.PELNERIA_SHOPCAR);
		intent_shopcar.putExtra(ShopCarActivity.TITLECONTENT_INTENT_KEY,
				getResources().getString(R.string.shopcar));
		intent_shopcar.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		gotoActivity(intent_shopcar);
	}

	// 打开我的乐蜂
	public void gotoMyPelneRia() {
		Intent intent_mylefeng = new Intent(BasicActivity.this,
				MyPelneRiaActivity.class);
		startActivity(intent_mylefeng);
	}

	// 打开新窗口
	public void onStartActivity(Class<?> aClass) {
		Intent intent = new Intent(this, aClass);
		gotoActivity(intent);
	}

	/**
	 * Never returns null: a fresh BiPath stands in when the intent has no "bipath" extra.
	 */
	public BiPath getBipathByIntent(Intent intent){
		BiPath biPath = (BiPath)intent.getSerializableExtra("bipath");
		if(null == biPath)
			biPath = new BiPath();
		return biPath;
	}
	
	public final void gotoActivity(Intent operate) {
		gotoActivity(operate, false, 0);
	}

	/**
	 * 页面跳转，needchecklogin 为 true 且未登录时跳转到登陆界面，
	 * 并把 flag 以 willgotoactivity 传给登陆界面
	 */
	public final void gotoActivity(Intent operate, boolean needchecklogin,
			int flag) {
		// The login intent is a copy of the requested one, so it keeps its extras, retargeted to
		// the login screen with flag under "willgotoactivity".
		if (needchecklogin && !LFAccountManager.hasLogin()) {
			Intent needlogin = new Intent(operate);
			needlogin.setClass(this, LFLoginActivity.class);
			needlogin.putExtra("willgotoactivity", flag);
			startActivity(needlogin);
		} else {
			startActivity(operate);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Order matters: the title hooks first, taps on the loading overlay swallowed, then the
		// tab bar, and customOnClick only for views none of these handled.
		if (v == mTitleLeft_layout) {
			onClickTitleLeft(v);
		} else if (v == mTitleRight_tv) {
			onClickTitleRight(v);
		} else if (v == mTitleRight_img) {
			onClickTitleRightImage(v);
		} else if (v != mProgressBarLayout) {
			boolean res = false;
			if (!res) {
				res = menuBarOnClick(v);
			}
			if (!res) {
				customOnClick(v);
			}
		}
	}

	public void hideBottomMenu() {
		// Animates from the current measured height down to zero.
		hideOrShowView(mMenuBarLayout.getMeasuredHeight(), 0, mMenuBarLayout);
		hideOrShowView(placeholder.getMeasuredHeight(), 0, placeholder);
	}

	public void showBottomMenu() {
		// Animates back up to the heights measured in onResume; both targets are -1 until onResume
		// has run once.
		hideOrShowView(mMenuBarLayout.getMeasuredHeight(), bottomlayHeight,
				mMenuBarLayout);
		hideOrShowView(placeholder.getMeasuredHeight(), bottomlayHeight1,
				placeholder);
	}

	/*
	 * ******************************************隐藏/显示view动画**************************
	 */
	public static void hideOrShowView(float startHeight, float endHeight,
			View view) {
		// Runs for 100 ms; shrinking (start above end) accelerates, while growing or equal heights
		// decelerate.
		LFScaleAnima hideOrShowViewAnima = new LFScaleAnima(startHeight,
				endHeight, view);
		hideOrShowViewAnima.setDuration(100);
		if (startHeight > endHeight)
			hideOrShowViewAnima.setInterpolator(new AccelerateInterpolator(2));// 加速
		else
			hideOrShowViewAnima.setInterpolator(new DecelerateInterpolator(2));// 减速
		view.startAnimation(hideOrShowViewAnima);
	}

	/*
	 * *****************************************匀速隐藏/显示view动画*********************************
	 */
	public static void hideOrShowViewLinearInterpolator(float startHeight,
			float endHeight, View view) {
		LFScaleAnima hideOrShowViewAnima = new LFScaleAnima(startHeight,
				endHeight, view);
		hideOrShowViewAnima.setDuration(100);
		hideOrShowViewAnima.setInterpolator(new LinearInterpolator());// 匀速
		view.startAnimation(hideOrShowViewAnima);
	}

	// 根据支付状态码返回提示信息
	protected String getPaymentResultInfo(String resultStatus) {

		// A null or non-numeric status makes parseInt throw NumberFormatException, and the
		// undefined message is returned; unknown numeric codes fall to the same message in the
		// default branch.
		int status;
		try {
			status = Integer.parseInt(resultStatus);
		} catch (NumberFormatException e) {
			return getString(R.string.payment_info_undefined);
		}

		String resultInfo;
		switch (status) {
		case 4000:
			resultInfo = getString(R.string.payment_info_4006);
			break;
		case 4001:
			resultInfo = getString(R.string.payment_info_4001);
			break;
		case 4003:
			resultInfo = getString(R.string.payment_info_4003);
			break;
		case 4004:
			resultInfo = getString(R.string.payment_info_4004);
			break;
		case 4005:
			resultInfo = getString(R.string.payment_info_4005);
			break;
		case 4006:
			resultInfo = getString(R.string.payment_info_4006);
			break;
		case 4010:
			resultInfo = getString(R.string.payment_info_4010);
			break;
		case 6000:
			resultInfo = getString(R.string.payment_info_6000);
			break;
		case 6001:
			resultInfo = getString(R.string.payment_info_6001);
			break;
		case 6002:
			resultInfo = getString(R.string.payment_info_6002);
			break;
		case 9000:
			resultInfo = getString(R.string.payment_info_9000);
			break;
		default:
			resultInfo = getString(R.string.payment_info_undefined);
			break;
		}

		return resultInfo;
	}

	@Override
	protected void onResume() {

		// Measuring with UNSPECIFIED gives the natural height even while the bar is collapsed, so
		// showBottomMenu knows how far to expand.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mMenuBarLayout.measure(w, h);
		placeholder.measure(w, h);

		this.bottomlayHeight = mMenuBarLayout.getMeasuredHeight();
		this.bottomlayHeight1 = placeholder.getMeasuredHeight();
		showShopCarNum();

		// 切换界面(包括跳转外部活动回来的activity)后取消切后台标识
		LFApplication.isLeave = false;
		
		super.onResume();
	}
	
	@Override
	protected void onRestart() {
		
		// The restarted activity becomes the one that NativeHtml5 refers to.
		NativeHtml5.mBasicActivity = this;
		
		// Only the first map key that contains this class name is handled, because of the break.
		// MallActivity clears the whole path; classes whose name contains "CategoryActivity" keep
		// it all; any other class clears only Nid, NIid and sequence.
		Iterator iter = BiPathConstant.mbiPathMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			if (key.contains(getClass().getName())) {
				if (getClass().getName().equals(MallActivity.class.getName())) {
					beEmptyValueBipath();
				} else if (!getClass().getName().contains("CategoryActivity")) {
					mBiPath.Nid = "";
					mBiPath.NIid = "";
					mBiPath.sequence = "";
				}
				break;
			}
		}
		
		// 判断app是否已经切回前台
		if (LFApplication.isLeave) {
			
			// 恢复WebView计时器
			OptWebviewHelper.setTimersStatus(true);
			
			// isLeave was set by onStop when the app went to background. Example: away 61 minutes
			// gives 3,660,000 ms, above 3,600,000, so the sale page opens; exactly 60 minutes does
			// not.
			long betweenTime = System.currentTimeMillis() - LFApplication.lastCurrentTimeMillis;
			if (betweenTime > 1 * 60 * 60 * 1000) {
				// 如果1小时才回来，回到特卖页
				LFGroupListView.hideLayout();
				Intent intent1 = new Intent(this, SaleActivity.class);
				intent1.putExtra(IS_APPBACKGROUND_TO_BROUGHT, true);
				gotoActivity(intent1);
			}
		}
		
		super.onRestart();
	}
	
	/**
	 * Reads the static hasBottomMenu, so the choice made by an earlier activity or by push extras
	 * applies here; when shown, the highlighted tab follows menu_tag.
	 */
	public void setMenuBarLayout() {
		if (hasBottomMenu) {
			mMenuBarLayout.setVisibility(View.VISIBLE);
			placeholder.setVisibility(View.VISIBLE);
			basicline.setVisibility(View.VISIBLE);
			initNavigationBackground();
		} else {
			mMenuBarLayout.setVisibility(View.GONE);
			basicline.setVisibility(View.GONE);
			placeholder.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示进度条
	 */
	@Override
	public void showProgress() {
		// Posted to the UI thread so it may be called from any thread; the animation starts only
		// when the overlay is not already visible, so repeated calls do not restart it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mLoadingProgressBar != null) {
					if (mProgressBarLayout.getVisibility() != View.VISIBLE) {
						mProgressBarLayout.setVisibility(View.VISIBLE);
						LFAnimationUtils.animationOnOff(loadingAnimationImage,loadingAnimation, true);
					}
				}
			}
		});
	}

	/**
	 * 关闭进度条
	 */
	@Override
	public void dismissProgress() {
		// Stops the animation only when the overlay is visible, so a second dismiss has no effect.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mLoadingProgressBar != null) {
					if (mProgressBarLayout.getVisibility() == View.VISIBLE) {
						mProgressBarLayout.setVisibility(View.GONE);
						LFAnimationUtils.animationOnOff(loadingAnimationImage,loadingAnimation, false);
					}
				}
			}
		});
	}
	
	/**
	 * Map values are comma-separated with a flag first. Example: entry "1,abc" and value_ "7" set
	 * Pid from "abc" and PIid from "7" and clear the N fields; any other flag sets Nid and NIid
	 * and keeps the P fields. Keys not in the map, and entries with fewer than two parts, change
	 * nothing.
	 */
	public void key_value(String key, String value_) {
		if(BiPathConstant.mbiPathMap.containsKey(key)){
			
			String[] value = BiPathConstant.mbiPathMap.get(key).split(",");
			if(value.length >= 2){
				if("1".equals(value[0])){
					mBiPath.Pid = BIPathUtil.StringToPlus(value[1]);
					mBiPath.PIid = BIPathUtil.StringToPlus(value_);
					mBiPath.Nid = "";
					mBiPath.NIid = "";
				}else{
					mBiPath.Nid = BIPathUtil.StringToPlus(value[1]);
					mBiPath.NIid = BIPathUtil.StringToPlus(value_);
				}
			}
		}
	}
	
	public void beEmptyValueBipath(){
		mBiPath.Pid = "";
		mBiPath.PIid = "";
		mBiPath.Nid = "";
		mBiPath.NIid = "";
		mBiPath.sequence = "";
	}
	
	/**
	 * Same update as key_value, except that an empty or null key falls back to this class name and
	 * an empty value skips the update. In every case mBiPath is attached as the "bipath" extra,
	 * which the next activity's onCreateLFActivity reads.
	 */
	public void putBiPath(Intent intent,String key, String value){
		
		if(TextUtils.isEmpty(key))
			key = getClass().getName();
		
		if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
			if (BiPathConstant.mbiPathMap.containsKey(key)) {
				String[] value_ = BiPathConstant.mbiPathMap.get(key).split(",");
				if (value_.length >= 2) {
					if ("1".equals(value_[0])) {
						mBiPath.Pid = BIPathUtil.StringToPlus(value_[1]);
						mBiPath.PIid = BIPathUtil.StringToPlus(value);
						mBiPath.Nid = "";
						mBiPath.NIid = "";
					} else {
						mBiPath.Nid = BIPathUtil.StringToPlus(value_[1]);
						mBiPath.NIid = BIPathUtil.StringToPlus(value);
					}
				}
			}
		}
		Bundle b=new Bundle(); 
		b.putSerializable("bipath",mBiPath);
		intent.putExtras(b);
		
	}
	
	@Override
	public void finish() {
		// A page launched from a push starts the sale page before closing, so leaving it by any
		// path lands there instead of exiting.
		if (is_from_push != null && "1".equals(this.is_from_push)) {
			Intent intent = new Intent(this, SaleActivity.class);
			startActivity(intent);
		}
		super.finish();
	}
	
	/**
	 * 展示添加商品到购物车的提示dialog
	 * @param newCartNum
	 * @param oldCartNum
	 */
	protected void showAddShopCarEndDialog(int newCartNum, int oldCartNum) {
		// The dialog appears only when setRecordAddcartNum reports a third, sixth and so on growth
		// of the cart; it is built once and then reused.
		if (setRecordAddcartNum(newCartNum, oldCartNum)) {
			if (addShopCarEndDialog == null) {
				addShopCarEndDialog = new LFAlertDialog.Builder(this)
					.setTitle(R.string.prompt)
					.setMessage(R.string.shopcar_prompt3)
					.setCancelable(false)
					.setPositiveButton(R.string.go_to_shopcar, new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							gotoShopCar();
						}
					})
					.setNegativeButton(R.string.continue_to_buy, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.create();
			}
			addShopCarEndDialog.show();
		}
	}

	/**
	 * Hook called before the category tab starts CategoryActivity; it does nothing by default.
	 */
	public void gotoCategoryTopLayer() {
	}
	
	/**
	 * The dialog is shown through the handler, and only while the activity is not finishing. Retry
	 * reloads failingUrl in the given WebView; cancel finishes any page other than SaleActivity,
	 * while on SaleActivity it only dismisses the dialog. The handler is created on the first call
	 * and reused afterwards.
	 */
	public void showNetRetryDialogByHandler(final WebView view, final String failingUrl) {
		if (retryHandler == null) {
			retryHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if(!isFinishing()) {
						switch(msg.what) {
						case MSG_RETRY_DIALOG:
							showNetRetryDialog(new ICallback() {
								@Override
								public void callback(int callbackType, Object... params) {
									if (callbackType == 10000) { // 重试
										view.loadUrl(failingUrl);
									} else if (callbackType == 10001) { // 取消
										if (!(BasicActivity.this instanceof SaleActivity)) { // 如果不是主页，则关闭页面
											mLfAlertDialog = null;
											finish();
										} else { // 如果是主页则只关闭对话框
											// Only the cancel button passes an argument, the
											// dialog, and it is dismissed only when params holds
											// exactly that one Dialog.
											if (!(params == null || params.length != 1 || !(params[0] instanceof Dialog))) {
												((Dialog)params[0]).dismiss();
											}
											mLfAlertDialog = null;
										}
									}
								}

							});
							break;
						}
					}
					return false;
				}
			});
		}
		retryHandler.sendEmptyMessage(MSG_RETRY_DIALOG);
	}
	
	/**
	 * 展示网络错误dialog(重试，取消)
	 * 
	 */
	private void showNetRetryDialog(final ICallback callback) {
		
		// An error dialog still showing is closed first, so two dialogs do not stack.
		if(mErrorDialog != null && mErrorDialog.isShowing()){
			mErrorDialog.dismiss();
		}
		
		// Built once and reused until the cancel path sets mLfAlertDialog back to null.
		if (mLfAlertDialog == null) {
			
			mLfAlertDialog = new LFAlertDialog.Builder(this)
				.setTitle(R.string.prompt)
				.setMessage(R.string.request_net_err)
				.setCancelable(false)
				.setPositiveButton(R.string.retry,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(callback != null){
							callback.callback(10000);
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(callback != null){
							callback.callback(10001, dialog);
						}
					}
				})
				.create();
		}
		
		if (!isFinishing() && mLfAlertDialog != null) {
			mLfAlertDialog.show();
		}
	}
	
	/**
	 * Created lazily and anchored on mAllLayout, so it can only be used after onCreateLFActivity
	 * has run.
	 */
	public void initShopPopupWindow() {
		if (mPopupWindow == null) {
			mPopupWindow = new ShopPopupWindow(this,
				mAllLayout);
		}
	}
	
	@Override
	protected void onStop() {
		// On the way to background this flags isLeave, pauses WebView timers and stamps the time
		// that onRestart compares against.
		hideSoftInput();
		
		// 判断app是否已经切到后台
		if (isApplicationBroughtToBackground(this)) {
			LFApplication.isLeave = true;
			OptWebviewHelper.setTimersStatus(false);
			LFApplication.lastCurrentTimeMillis = System.currentTimeMillis();
		}
		
		super.onStop();
	}
	
	public void hideSoftInput() {
		try {
			// peekDecorView returns null when no window decor exists yet; any exception is logged,
			// not thrown.
			View view = getWindow().peekDecorView();
			if (view != null) {
				IBinder binder = view.getWindowToken();
				if (binder != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}catch(Exception e) {
			LFLog.error(e.toString());
		}
	}
	
	@Override
	public void onBackPressed() {
		// While the loading overlay shows, back only hides it and the activity stays open.
		if (mLoadingProgressBar != null 
				&& mProgressBarLayout.getVisibility() == View.VISIBLE) {
			dismissProgress();
		}else{
			super.onBackPressed();
		}
	}
	
	//点击按钮颜色变灰
	@Override	
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the click listeners still receive the tap after the dimming.
		if (v == this.mTitleRight_tv || v == this.mTitleRight_img 
				|| v == this.mTitleLeft_layout || v == this.mTitleLeft_text) {
			respPressedBg(v,event);
		} 
		return false;
	}
	/**
	 * 按下事件处理，改变背景
	 * */
	private void respPressedBg(View view, MotionEvent event) {
		// modify mTitleLeft_text instead of mTitleLeft_layout
		if (view == mTitleLeft_layout) {
			// Touches on the left layout dim its text view instead; only DOWN and UP change the
			// alpha.
			view = mTitleLeft_text;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			setViewAlpha(view,TITLE_BTN_APLHA_PRESSED);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			setViewAlpha(view,TITLE_BTN_APLHA_DEFAULT);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void setViewAlpha(View v,int alpha)
	{
		// The alpha goes to the background, then to the image drawable for an ImageView or to
		// every state of the text colours for a TextView; a TextView with empty text keeps its
		// colours.
		Drawable bgDr = v.getBackground();
		if(bgDr != null){
			bgDr.setAlpha(alpha);
		}
		
		if (v instanceof ImageView) {
			Drawable imgDr = ((ImageView) v).getDrawable();
			if(imgDr != null){
				imgDr.setAlpha(alpha);
			}
		} else if (v instanceof TextView){
			TextView tv = (TextView)v;
			if(!StringUtil.isEmpty(tv.getText().toString())){
				ColorStateList newColor = tv.getTextColors().withAlpha(alpha);
				tv.setTextColor(newColor);
			}
		}
	
	}
	@SuppressWarnings("deprecation")
	private void onTouchView(View view,MotionEvent event,int alpha,int alphaAll) {
		// Sets the background alpha to alpha on ACTION_DOWN and to alphaAll on ACTION_UP; the view
		// must have a background.
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			view.getBackground().setAlpha(alpha);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			view.getBackground().setAlpha(alphaAll);
		}
	}

}
