/*
 * Builds one row of the favorites preheat list from an AttentionPreheatBean, either as a tip row
 * that shows only a background image or as an activity row with its title, start time, remaining
 * time, price or promotion, and an image. The constructor inflates the row and looks up its child
 * views once. setData can then be called many times, and each call resets visibilities before
 * applying the bean, so a reused row keeps little from the bean it showed before. All time checks
 * compare the bean's epoch-millisecond strings with mServTimeMillis, a server time the caller
 * supplies. Edit mode must be set through setEditStatus before setData so the delete area is
 * shown. While edit mode is on, clicking the row does not open the activity page.
 */
package com.pelneria.mobile.mylefeng;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.DisplayImageOptionsUtils;
import com.pelneria.mobile.commons.utils.H52NativeJumpUtil;
import com.pelneria.mobile.commons.utils.UGson;
import com.pelneria.mobile.commons.utils.ViewHelper;
import com.pelneria.mobile.commons.view.IImageBean;
import com.pelneria.mobile.html5.NativeHtml5;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.britenix.lafaso.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的收藏-预热关注
 * 
 * 
 */
public class AttentionPreheatItemView {
	/**
	 * Compared with the bean's type string in refreshActivityItem; a type matching neither
	 * constant leaves both name views with the text and visibility they had before.
	 */
	private static String ACTIVITY_TYPE_BRAND = "1";
	private static String ACTIVITY_TYPE_PRODUCT = "2";
	/** 正常模式 */
	public static final int EDIT_STATUS_DONE = -2;
	/** 编辑模式 */
	public static final int EDIT_STATUS_MODIFY = -1;
	/** listview item 表示 提示 */
	public static final int TYPE_IS_TIP = 0;
	/**
	 * Row type for an activity item, the counterpart of TYPE_IS_TIP.
	 */
	public static final int TYPE_IS_ACTIVITY = 1;
	private View mRootView;
	/**
	 * Starts in normal mode, so a new row shows no delete area and clicking it opens the activity.
	 */
	private int editStatus = EDIT_STATUS_DONE;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm ");
	/**
	 * Reference instant in epoch milliseconds for every start, end and remaining-time check; after
	 * setServTimeMillis, only rows refreshed again show the new value.
	 */
	private long mServTimeMillis;// 系统时间
	private Context mContext;
	private String mPriceformat;
	private FrameLayout mRootLayout;
	private LinearLayout mActivityLayout;
	private LinearLayout mActivityChildLayout;
	private ImageView mImage;// 图片
	private TextView mTVNameBrand;// 名称品牌
	private TextView mTVNameProduct;// 名称产品
	private TextView mTVReminbiLabel;// 人民币标签
	private TextView mTVPromotion;// 促销
	private TextView mTVSalePrice;// 市场价格（划线价）
	private TextView mTVStartTime;// 开始时间 （yyyy-MM-dd HH:mm 开抢）
	private TextView mTVSurplusTime;// 剩余时间
	private ImageView mIVEmptyImageview;// 空视图
	private LinearLayout mLLRemainingTimeLayout;// 剩余时间布局
	private TextView mTVEndText;// 结束
	private LinearLayout mLLEditLayout;
	private LinearLayout mLLEditChildLayout;
	private AttentionPreheatFrament mAttentionPreheatFrament;
	/**
	 * Target width handed to ViewHelper.resetViewLayoutParam together with the loaded bitmap's own
	 * width and height.
	 */
	private int mWidth;

	/**
	 * Inflates the row right away, so getView returns a view even before setData; price_format is
	 * read once for the struck-through market price.
	 */
	public AttentionPreheatItemView(Context context, AttentionPreheatFrament frament, int width, long servTimeMillis) {
		this.mContext = context;
		this.mAttentionPreheatFrament = frament;
		this.mWidth = width;
		this.mServTimeMillis = servTimeMillis;
		mPriceformat = mContext.getString(R.string.price_format);
		initUI();
	}

	/**
	 * 获取编辑状态
	 * 
	 * @return
	 */
	public int getEditStatus() {
		return editStatus;
	}

	/**
	 * 设置编辑状态
	 * 
	 * @param editStatus
	 */
	public void setEditStatus(int editStatus) {
		this.editStatus = editStatus;
	}

	public long getServTimeMillis() {
		return mServTimeMillis;
	}

	public void setServTimeMillis(long servTimeMillis) {
		this.mServTimeMillis = servTimeMillis;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		this.mWidth = width;
	}

	private void initUI() {
		// With a null parent, the root gets no layout params from the XML; the caller attaches
		// getView() to its own container.
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.preheat_list_item, null);
		mRootLayout = (FrameLayout) mRootView.findViewById(R.id.root_layout);
		mActivityLayout = (LinearLayout) mRootView.findViewById(R.id.activity_layout);
		mActivityChildLayout = (LinearLayout) mRootView.findViewById(R.id.activity_child_layout);
		mImage = (ImageView) mRootView.findViewById(R.id.image);
		mTVNameBrand = (TextView) mRootView.findViewById(R.id.name_brand);
		mTVNameProduct = (TextView) mRootView.findViewById(R.id.name_product);
		mTVReminbiLabel = (TextView) mRootView.findViewById(R.id.reminbi_label);
		mTVPromotion = (TextView) mRootView.findViewById(R.id.promotion);
		mTVSalePrice = (TextView) mRootView.findViewById(R.id.sale_price);
		mTVStartTime = (TextView) mRootView.findViewById(R.id.start_time);
		mTVSurplusTime = (TextView) mRootView.findViewById(R.id.surplus_time);
		mIVEmptyImageview = (ImageView) mRootView.findViewById(R.id.empty_imageview);
		mLLRemainingTimeLayout = (LinearLayout) mRootView.findViewById(R.id.remaining_time_layout);
		mTVEndText = (TextView) mRootView.findViewById(R.id.end_text);
		mLLEditLayout = (LinearLayout) mRootView.findViewById(R.id.edit_layout);
		mLLEditChildLayout = (LinearLayout) mRootView.findViewById(R.id.edit_child_layout);

	}

	/**
	 * 设置adapter对应的item的view
	 * 
	 * @param attentionPreheatBean
	 */
	public void setData(final AttentionPreheatBean attentionPreheatBean) {
		// Tip beans are checked first because AttentionPreheatTipBean extends
		// AttentionPreheatBean; without this check a tip would be drawn as an activity.
		if (attentionPreheatBean instanceof AttentionPreheatTipBean) {
			refreshTipItem((AttentionPreheatTipBean) attentionPreheatBean);
		} else {
			refreshActivityItem(attentionPreheatBean);

			// Both listeners are bound again on every call, so a reused row deletes and opens the
			// bean it is showing now.
			mLLEditChildLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the bean id to the fragment, which sends the delete request.
					mAttentionPreheatFrament.deleteItemRequest(attentionPreheatBean.getId());
				}
			});
			mActivityLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Edit mode is read when the click happens, so switching modes takes effect
					// without binding the row again.
					if (EDIT_STATUS_DONE == getEditStatus()) {
						((MyFavoriteActivity) mContext).key_value("AttentionPreheatFrament", attentionPreheatBean.getId());
						// 我的收藏-预热关注-点击活动
						MALLBI.getInstance((MyFavoriteActivity) mContext).event_dianjiyureguanzhudehuodongshoucang(attentionPreheatBean.getId());
						// Requires getItems() to hold at least one item that can be cast to
						// IImageBean, and requires mContext to be a MyFavoriteActivity, as the two
						// calls above also do.
						NativeHtml5.getInstance((MyFavoriteActivity) mContext, null).h5_2_androidx(
								UGson.toJson(H52NativeJumpUtil.getH52NativeJumpJson((IImageBean) attentionPreheatBean.getItems().get(0))));
					}
				}
			});
		}
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void refreshActivityItem(AttentionPreheatBean attentionPreheatBean) {
		// Background, visibilities and price fields are reset first so that state left by a tip
		// row or another activity does not carry over.
		mRootLayout.setBackgroundResource(R.color.color_aaaaaa);
		mActivityLayout.setVisibility(View.VISIBLE);
		mActivityChildLayout.setVisibility(View.VISIBLE);
		mLLRemainingTimeLayout.setVisibility(View.VISIBLE);
		mTVEndText.setVisibility(View.GONE);
		mTVReminbiLabel.setVisibility(View.GONE);
		mTVPromotion.setVisibility(View.INVISIBLE);
		mTVSalePrice.setVisibility(View.GONE);
		if (null != attentionPreheatBean) {
			// A blank title marks a placeholder: only the default image is shown, with no details,
			// remaining time or edit area.
			if (StringUtil.isBlank(attentionPreheatBean.getTitle())) {
				mActivityChildLayout.setVisibility(View.INVISIBLE);
				mLLRemainingTimeLayout.setVisibility(View.GONE);
				mLLEditLayout.setVisibility(View.GONE);
				mIVEmptyImageview.setVisibility(View.VISIBLE);
				mIVEmptyImageview.setImageResource(R.drawable.preheat_default_activities);
			} else {
				mIVEmptyImageview.setVisibility(View.GONE);
				mActivityChildLayout.setVisibility(View.VISIBLE);
				/**
				 * 开始时间(yyyy-MM-dd HH:mm 开抢)
				 */
				if (StringUtil.isBlank(attentionPreheatBean.getStartTime())) {
					mTVStartTime.setText("");
				} else {
					// The start time is an epoch-millisecond string; a value that is not numeric
					// makes Long.valueOf throw here, and this method does not catch it.
					mTVStartTime.setText(new StringBuilder(sp.format(new Date(Long.valueOf(attentionPreheatBean.getStartTime())))).append("开抢").toString());
				}
				/**
				 * 剩余时间
				 */
				mTVSurplusTime.setText(getSurplusTime(attentionPreheatBean));

				// Brand activities show the intensity as the promotion text; product activities
				// show the sale price beside the currency label and the market price struck
				// through.
				if (ACTIVITY_TYPE_BRAND.equals(attentionPreheatBean.getType())) {
					/**
					 * 品牌活动
					 */
					mTVNameProduct.setVisibility(View.GONE);
					mTVNameBrand.setVisibility(View.VISIBLE);
					mTVPromotion.setVisibility(View.VISIBLE);
					mTVPromotion.setText(attentionPreheatBean.getIntensity());// 品牌
																				// 优惠强度
					mTVNameBrand.setText(attentionPreheatBean.getTitle());// 品牌
																			// 活动主题
				} else if (ACTIVITY_TYPE_PRODUCT.equals(attentionPreheatBean.getType())) {
					/**
					 * 单品活动
					 */
					mTVNameProduct.setVisibility(View.VISIBLE);
					mTVNameBrand.setVisibility(View.GONE);
					mTVNameProduct.setText(attentionPreheatBean.getTitle());// 单品活动主题
					mTVReminbiLabel.setVisibility(View.VISIBLE);
					mTVPromotion.setVisibility(View.VISIBLE);
					mTVPromotion.setText(attentionPreheatBean.getSalePrice());// 单品活动
																				// 营销价格
					mTVSalePrice.setVisibility(View.VISIBLE);
					// setFlags replaces every paint flag at once, so anti-aliasing is set again
					// together with the strike-through.
					mTVSalePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					mTVSalePrice.setText(String.format(mPriceformat, attentionPreheatBean.getMarketPrice()));// 单品活动
																												// 市场价格
				}
				/**
				 * 加载图片
				 */
				ImageLoader.getInstance().displayImage(getImageUrl(attentionPreheatBean), mImage,
						DisplayImageOptionsUtils.getInstance(DataServer.getLFApplication()), new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String arg0, View arg1) {
							}

							@Override
							public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
							}

							@Override
							public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
								// Resizes the image view from the target width and the bitmap's
								// size only after a load succeeds; a failed or cancelled load
								// leaves the layout unchanged.
								ViewHelper.resetViewLayoutParam(arg1, mWidth, arg2.getWidth(), arg2.getHeight());
							}

							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
							}
						});

				/**
				 * 根据时间，决定是否显示剩余时间布局和结束
				 */
				if (isStart(attentionPreheatBean)) {
					mLLRemainingTimeLayout.setVisibility(View.VISIBLE);
				} else {
					mLLRemainingTimeLayout.setVisibility(View.GONE);
				}
				if (isEnd(attentionPreheatBean)) {
					mTVEndText.setVisibility(View.VISIBLE);
				} else {
					mTVEndText.setVisibility(View.GONE);
				}
				/**
				 * 编辑状态 根据item里对应的编辑状态，设置可见性
				 */
				if (EDIT_STATUS_MODIFY == editStatus) {
					mLLEditLayout.setVisibility(View.VISIBLE);
				} else {
					mLLEditLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	private void refreshTipItem(AttentionPreheatTipBean attentionPreheatTipBean) {
		mActivityLayout.setVisibility(View.GONE);
		mActivityChildLayout.setVisibility(View.GONE);
		mLLRemainingTimeLayout.setVisibility(View.GONE);
		mLLEditLayout.setVisibility(View.GONE);
		mTVEndText.setVisibility(View.GONE);
		mTVReminbiLabel.setVisibility(View.GONE);
		mTVPromotion.setVisibility(View.GONE);
		mTVSalePrice.setVisibility(View.GONE);
		mIVEmptyImageview.setVisibility(View.GONE);
		if (null != attentionPreheatTipBean) {
			mRootLayout.setBackgroundResource(attentionPreheatTipBean.getTitleImgId());
		}
	}

	private String getImageUrl(AttentionPreheatBean attentionPreheatBean) {
		// Returns the first item's image URL, or an empty string when items are null or empty; a
		// null URL on the item is returned as null.
		String ret = "";
		if (null != attentionPreheatBean.getItems() && attentionPreheatBean.getItems().size() > 0) {
			PicItem picItem = attentionPreheatBean.getItems().get(0);
			String url = picItem.getImageUrl();
			ret = url;
			if (!StringUtil.isBlank(url)) {
			}
		}
		return ret;
	}

	private boolean isEnd(AttentionPreheatBean attentionPreheatBean) {
		// Blank end time or server time past the end returns true. A time equal to the end, or an
		// end time that cannot be parsed, reaches ret = false after the catch, so for example end
		// 5000 and server time 5000 gives false.
		boolean ret = true;
		try {
			String e = attentionPreheatBean.getEndTime();
			if (StringUtil.isBlank(e)) {// 活动结束时间未设置
				return ret;
			}
			long endTime = Long.valueOf(e);
			if (mServTimeMillis > endTime) {// 大于结束时间
				return ret;
			}
		} catch (Exception ex) {
			LFLog.error("我的收藏-预热关注-获取活动是否结束出错");
		}
		ret = false;
		return ret;
	}

	private boolean isStart(AttentionPreheatBean attentionPreheatBean) {
		// True only when both times parse and the server time lies strictly between them; with
		// start 1000, end 5000 and server time 1000 the result is false.
		boolean ret = false;
		try {
			String s = attentionPreheatBean.getStartTime();
			String e = attentionPreheatBean.getEndTime();
			if (StringUtil.isBlank(s) || StringUtil.isBlank(e)) {// 活动开始和结束时间未设置
				return ret;
			}
			long startTime = Long.valueOf(s);
			long endTime = Long.valueOf(e);
			if (startTime < mServTimeMillis && mServTimeMillis < endTime) {// 开始时间小于当前时间
				// 小于当前结束时间
				// 开始

				ret = true;
			}
		} catch (Exception ex) {
			LFLog.error("我的收藏-预热关注-获取活动是否开始出错");
		}
		return ret;
	}

	private String getSurplusTime(AttentionPreheatBean attentionPreheatBean) {
		// A single apostrophe, which is returned as it is if getEndTime cannot be parsed.
		String str = "'";
		// 86,400,000 and 3,600,000 ms; both products fit in an int before widening to long.
		final long daySecondMs = 24 * 60 * 60 * 1000;
		final long hourSecondMs = 60 * 60 * 1000;
		try {
			long endTime = Long.valueOf(attentionPreheatBean.getEndTime());
			long surplusTime = endTime - mServTimeMillis;
			if (surplusTime <= 0) {
				str = "已结束";
			} else if (0 < surplusTime && surplusTime < hourSecondMs) {
				str = "不足一小时";
			} else if (hourSecondMs <= surplusTime && surplusTime < daySecondMs) {
				long h = surplusTime / hourSecondMs;
				str = "剩" + h + "小时";
			} else if (daySecondMs <= surplusTime) {
				// Whole days, then the leftover hours truncated: 90,000,000 ms gives 剩1天1小时,
				// exactly 86,400,000 gives 剩1天, and 7,199,999 in the branch above gives 剩1小时.
				long d = (surplusTime / daySecondMs);
				long h = surplusTime % (daySecondMs) / hourSecondMs;
				if (d > 0 && h <= 0) {
					str = "剩" + d + "天";
				} else {
					str = "剩" + d + "天" + h + "小时";
				}
			}
		} catch (Exception ex) {
			LFLog.error("我的收藏-预热关注-获取活动剩余时间出错");
		}
		return str;
	}

	public View getView() {
		// The same view instance for the whole life of this object; setData changes it in place.
		return mRootView;
	}
}
