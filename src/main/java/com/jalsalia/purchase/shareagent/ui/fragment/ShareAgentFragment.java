/*
 * Builds the share panel and drives a share. initView takes the pending ShareRequest from the
 * controller and closes the activity if there is none. onResume loads the scene for the request's
 * scene id. When the scene arrives, it fills the grid with the channels allowed by the scene's bit
 * mask, loads the preview image and crops any local screenshot. Tapping a channel logs a
 * statistics event, then shares through the scene's bean for that channel type or "all", or
 * fetches a bean from the controller. A request with a screenshot goes through a short URL and a
 * QR composite, and a picture request shares the local image. onShareCB reports the result and
 * closes, and onDestroy clears the controller.
 */
package com.jalsalia.purchase.shareagent.ui.fragment;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.makeup.android.external.VSShareUtil;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.control.ShareAgentController;
import com.jalsalia.purchase.shareagent.control.callback.IRequestCallBack;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareAppInfo;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareRequest;
import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;
import com.jalsalia.purchase.shareagent.ui.adapter.ShareAdapterCreator;
import com.jalsalia.purchase.shareagent.ui.adapter.ShareAppListAdapter;
import com.jalsalia.purchase.shareagent.utils.Constants;
import com.jalsalia.purchase.shareagent.utils.ShortURLManager;
import com.jalsalia.purchase.shareagent.utils.ShortUrlEntity;
import com.jalsalia.purchase.shareagent.utils.UtileTools;

import java.util.ArrayList;

public class ShareAgentFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, IShareListener {
	/**
	 * Both maps are keyed by channel bit (1 << index into the resource arrays). SparseArray keeps
	 * keys sorted, so grid order follows bit order.
	 */
	private SparseArray<Integer> mShareAppIcons = new SparseArray<Integer>();
	private SparseArray<String> mShareAppTitles = new SparseArray<String>();
	private ShareRequest mRequestBean;
	private ShareSceneBean mScene;
	/**
	 * Set the first time the progress is shown, so later resumes that reload the scene do not show
	 * it again.
	 */
	private boolean mIsSceneOk;
	/**
	 * The screenshot after status-bar and navigation-bar cropping; it is also the background of
	 * the QR share image.
	 */
	private Bitmap mLocalBitmap;
	private ImageView mScreenshotsIV;

	@Override
	protected int provideLayoutResId() {
		return R.layout.ishare_panel_horizontal;
	}

	@Override
	protected void initView(View rootView) { 
		mRequestBean = ShareAgentCreator.getShareController().getRequest();
		if(mRequestBean == null){
			getActivity().finish();
		}else{
			rootView.findViewById(R.id.cancel).setOnClickListener(this);
			mScreenshotsIV = (ImageView) rootView.findViewById(R.id.share_screenshots_iv);
		}
	}

	/**
	 * Bit i stands for index i of both the name and icon arrays. The loops run over the icon
	 * count, so the names array must be at least as long.
	 */
	private void initGridView() {
		GridView gridView = (GridView) mRootView
				.findViewById(R.id.share_gridview);
		int shareApps = mScene.getShareAppMask();
		// 获取渠道名称列表
		String[] appsName = getResources().getStringArray(
				R.array.ishare_apps_name);
		TypedArray ar = getResources().obtainTypedArray(R.array.ishare_apps_icon);
		int len = ar.length();
		int[] appsIcon = new int[len];
		for (int i = 0; i < len; i++) {
			appsIcon[i] = ar.getResourceId(i, 0);
		}
		ar.recycle();
		// A mask of 0 means no channel was specified: every channel is shown except
		// SHARE_BY_QQ_ZONE.
		if (shareApps == 0) {
			int share = 1;
			for (int i = 0; i < appsIcon.length; i++) {
				share = (1 << i);
				if(share != Constants.SHARE_BY_QQ_ZONE){	//未指定渠道时不显示掩码为8的渠道
					mShareAppTitles.put(share, appsName[i]);
					mShareAppIcons.put(share, appsIcon[i]);
				}
			}
		} else {
			int share = 0;
			boolean exist = false;
			for (int i = 0; i < appsIcon.length; i++) {
				share = (1 << i);
				// With a mask of 5 (binary 101), bits 1 and 4 match, so the entries at index 0 and
				// 2 are added.
				exist = (shareApps & share) > 0;
				if (exist) {
					mShareAppTitles.put(share, appsName[i]);
					mShareAppIcons.put(share, appsIcon[i]);
				}
			}
		}
		gridView.setNumColumns(3);
		gridView.setSelector(new ColorDrawable(0));

		ArrayList<ShareAppInfo> shrae_lists = new ArrayList<ShareAppInfo>(
				appsName.length);
		for (int i = 0; i < mShareAppIcons.size(); i++) {
			ShareAppInfo shareAppInfo = new ShareAppInfo();
			int keyAt = mShareAppIcons.keyAt(i);
			shareAppInfo.mAppIcon = mShareAppIcons.get(keyAt);
			shareAppInfo.mAppTitle = mShareAppTitles.get(keyAt);
			shareAppInfo.mId = keyAt;
			// Disabled channels are still listed; the adapter grays them and onItemClick ignores
			// them, apart from logging the event.
			shareAppInfo.mEnable = ShareAgentCreator.getShareController().isAppEnable(getActivity(), keyAt);
			shrae_lists.add(shareAppInfo);
		}

		ShareAppListAdapter adapter = (ShareAppListAdapter) ShareAdapterCreator.getInstance()
				.createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_SHARE_LIST);
		adapter.setAdapterData(shrae_lists);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void initListener() {
       mRootView.findViewById(R.id.share_dialog_frame).setOnClickListener(this);
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		if(mRequestBean == null){
			getActivity().finish();
		}else{
			VSLog.debug(mRequestBean.toString());
		}
	}

	/**
	 * Returns before the preview is shown if there is no screenshot path or the bitmap cannot be
	 * loaded. Any Throwable while cropping is swallowed, and the preview then shows mLocalBitmap
	 * as it was at that point.
	 */
	private void initSceneData() {
		boolean localShotsEmpty = TextUtils.isEmpty(mRequestBean.getLocalScreenshotsUrl());
		try {
			if(localShotsEmpty) return;
			if(mLocalBitmap == null) 
				mLocalBitmap = UtileTools.getBitmapByLocal(mRequestBean.getLocalScreenshotsUrl());
			if(mLocalBitmap == null) return;
			int windowWidth  = mLocalBitmap.getWidth();
			int windowHeight = mLocalBitmap.getHeight();
			int statusHeight = Utils.getStatusBarHeight(getActivity());
			// Drops the status-bar rows from the top: a 1080x1920 shot with a 72-pixel status bar
			// becomes 1080x1848, starting at y=72.
			mLocalBitmap = Bitmap.createBitmap(mLocalBitmap, 0, statusHeight > 0 ? statusHeight : 0, windowWidth, windowHeight-statusHeight, null, false);
			if(Utils.checkDeviceHasNavigationBar(getActivity())){
				int navigationHeight = Utils.getNavigationBarHeight(getActivity());
				if(navigationHeight > 0){
					// Drops the navigation-bar rows from the bottom: 1848 minus a 144-pixel bar
					// leaves 1080x1704.
					mLocalBitmap = Bitmap.createBitmap( mLocalBitmap,  0, 0,  windowWidth, mLocalBitmap.getHeight()-navigationHeight, null, false);
				}
			}
		} catch (Throwable e) {
		}
		mScreenshotsIV.setImageBitmap(mLocalBitmap);
		mScreenshotsIV.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The scene is reloaded when none is loaded yet or its session differs from the request's
		// scene id.
		if (mScene == null || !mRequestBean.getSenceId().equals(mScene.sceneSession)) {
			if(!mIsSceneOk){
				showProgress();
				mIsSceneOk = true;
			 }
			ShareAgentCreator.getShareController().prepareShareScene(mRequestBean.getSenceId(),
					new IRequestCallBack<ShareSceneBean>() {

						@Override
						public void onResponse(int status, ShareSceneBean data) {
							mScene = data;
							dismissProgress();
							// Without scene data there is nothing to show, so the error tip and a
							// toast are shown and the activity closes.
							if (data == null) {
								ShareAgentCreator.getShareController().showErroTip(getActivity(), status);
								ToastUtils.showLongToast(R.string.ishare_no_share_info);
								getActivity().finish();
							} else{
								// 初始化按钮
								initGridView();
								AQuery aq = new AQuery(mRootView.findViewById(R.id.preview_img));
								aq.image(data.imageURL);
								initSceneData();
							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancel) {
			getActivity().finish();
			ShareAgentCreator.getShareController().shareFinished(getActivity(), Constants.ERR_CANCLE, null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final ShareAppInfo share = (ShareAppInfo) parent.getAdapter().getItem(
				position);
		
		//统计分享渠道
		trigCpEvent(share);
		// Taps on disabled channels stop here, after the statistics event.
		if (share.mEnable) {
			if(mScene == null){
				ToastUtils.showLongToast(R.string.ishare_no_share_info);
				getActivity().finish();
				return;
			}
			showProgress();
			// Looks for a bean for this channel type first, then the shared "all" bean; only when
			// both are missing is one fetched.
			ShareBean shareBean = mScene.getShareBean(UtileTools.getShareType(share.mId));
			if(shareBean == null)
				shareBean = mScene.getShareBean("all");
			if(shareBean == null){
				ShareAgentCreator.getShareController().getShareInfo(mScene, UtileTools.getShareType(share.mId), new IRequestCallBack<ShareBean>() {
					@Override
					public void onResponse(int status, ShareBean data) {
						dismissProgress();
						if (data != null){
							// The request's local image path and, if set, its share URL override
							// what the server returned.
							data.localBitmap = mRequestBean.getLocalImg();
							//替换分享Url
							if(!TextUtils.isEmpty(mRequestBean.getLocalShareUrl())) data.shareURL = mRequestBean.getLocalShareUrl();
							//是否截屏
							if(!TextUtils.isEmpty(mRequestBean.getLocalScreenshotsUrl())){
								// With a screenshot path the share goes only through the short-URL
								// and QR path, and nothing is shared if the screenshot bitmap
								// failed to load.
								if(mLocalBitmap != null ) requestShortUrlAndShare(data, share.mId);
								return;
							}else if(mRequestBean.isPictureShare()){//直接分享图片
								pictureShare(data, share.mId);
								return; 
							}
						}
						// A non-zero status shows an error and closes. Otherwise the fetched bean,
						// including a null one, is passed to doShare.
						if(status != 0){
							ShareAgentCreator.getShareController().showErroTip(getActivity(), status);
							getActivity().finish();
						}else{
							ShareAgentCreator.getShareController().doShare(data, share.mId, ShareAgentFragment.this, getActivity());
							SDKSupport.hideProgress(getActivity());
						}
					}
				});
			}else{
				ShareAgentCreator.getShareController().doShare(shareBean, share.mId, this, getActivity());
				SDKSupport.hideProgress(getActivity());
			}
		}
	}

	//统计分享渠道
	protected void trigCpEvent(final ShareAppInfo share) {
		String share_platform_id = "31";
		if(!TextUtils.isEmpty(mRequestBean.getLocalScreenshotsUrl())){
			switch (share.mId) {
			case Constants.SHARE_BY_WEIBO:
				share_platform_id = "3";
				break;
			case Constants.SHARE_BY_WX_FRIENDS:
				share_platform_id = "1";
				break;
			case Constants.SHARE_BY_WX_ZONE:
				share_platform_id = "2";
				break;
			default:
				break;
			}
			String origin_id = "0";
			// 按场景id确定渠道id
			switch (mRequestBean.getSenceId()) {
			case "56418fe06043e":
				origin_id = "1";
				break;
			case "5641d55573bf2":
				origin_id = "2";
				break;
			case "5641dacff3a15":
				origin_id = "3";
				break;
			default:
				origin_id = "0";
				break;
			}
			CpEvent.trig(ShareAgentController.CP_TYPE_SHARE_SCERRN, "{\"origin_id\":\"" + origin_id + "\", \"share_type\":\"" + share_platform_id
					+ "\"}");
			return;
		}
		
		if(ShareAgentController.CP_TYPE_SHARE_BRAND.equals(ShareAgentController.sCpId)){
			switch (share.mId) {
			case Constants.SHARE_BY_WX_FRIENDS:
				share_platform_id = "2";
				break;
			case Constants.SHARE_BY_WX_ZONE:
				share_platform_id = "3";
				break;
			case Constants.SHARE_BY_WEIBO:
				share_platform_id = "1";
				break;
			default:
				break;
			}
			CpEvent.trig(ShareAgentController.CP_TYPE_SHARE_BRAND, "{\"share_brand_id\":\"" + share_platform_id + "\"}");
		}else if(ShareAgentController.CP_TYPE_SHARE_MAKEUP.equals(ShareAgentController.sCpId)){
			switch (share.mId)
		      {
		      case Constants.SHARE_BY_WEIBO:
		        share_platform_id = "3";
		        break;
		      case Constants.SHARE_BY_WX_FRIENDS:
		        share_platform_id = "1";
		        break;
		      case Constants.SHARE_BY_WX_ZONE:
		        share_platform_id = "2";
		        break;
		      default:
		        break;
		      }
			CpEvent.trig(ShareAgentController.CP_TYPE_SHARE_MAKEUP, "{\"share_type\":\"" + share_platform_id + "\"}");
		}else{
			String sharePlatFormId = "31";
			switch (share.mId)
		     {
		     case Constants.SHARE_BY_WX_FRIENDS:
		     case Constants.SHARE_BY_WX_ZONE:
		         sharePlatFormId = "2";
		       break;
		     case Constants.SHARE_BY_WEIBO:
		         sharePlatFormId = "1";
		       break;
		     default:
		       break;
		     }
			CpEvent.trig(ShareAgentController.CP_TYPE_SHARE_OTHER, "{\"share_platform_id\":\"" + sharePlatFormId + "\"}");
		}
	}

	@Override
	public void onShareCB(int shareCode, String msg, int appId) {
		ShareAgentCreator.getShareController().shareFinished(getActivity(), shareCode, msg);
		try {
			getActivity().finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showProgress() {
		SDKSupport.showProgress(getActivity());
	}

	private void dismissProgress() {
		SDKSupport.hideProgress(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Controller state is cleared whenever this fragment is destroyed, whether or not a share
		// finished.
		ShareAgentCreator.getShareController().clear();
	}

	/**
	 * 生成二维码截屏图片并分享
	 */
	private void makeQrcodeImageAndShare(String shareURL, ShareBean data, int mId){
		SDKSupport.hideProgress(getActivity());
		Bitmap bitmap = VSShareUtil.genQRCode(shareURL, 100);
		if (bitmap == null) {
			ToastUtils.showToast("合成二维码图片失败!");
			return;
		}
		Bitmap shareBitmap = assembleScreenshotShareImage(bitmap);
		if (shareBitmap != null) {
			data.isSnapshot = true;
			data.thumb = UtileTools.getWXImgData(shareBitmap, false, 32 * 1024);
			data.localBitmap = UtileTools.saveScreenImgPath(shareBitmap);
			ShareAgentCreator.getShareController().doShare(data, mId, this, getActivity());
		} else {
			ToastUtils.showToast("合成二维码图片失败!");
		}
	}
	


	/**
	 * 获取分享图片
	 */
	private Bitmap assembleScreenshotShareImage(Bitmap qrBitmap) {
		if (qrBitmap == null)
			return null;
		
		// The layout is inflated without a parent, measured with UNSPECIFIED specs so it takes its
		// natural size, laid out, then drawn into its drawing cache.
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.ishare_sreenshot, null);
		ImageView backIV = (ImageView) contentView
				.findViewById(R.id.shot_iamgesrc);
		ImageView qrIV = (ImageView) contentView
				.findViewById(R.id.shot_qrimage);

		backIV.setImageBitmap(mLocalBitmap);
		qrIV.setImageBitmap(qrBitmap);

		contentView.setDrawingCacheEnabled(true);

		contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView
				.getMeasuredHeight());
		contentView.buildDrawingCache();

		Bitmap newBitMap = contentView.getDrawingCache();
		// The cache bitmap is copied before the cache is disabled, because disabling it destroys
		// the cached bitmap.
		Bitmap bmp = Bitmap.createBitmap(newBitMap);

		contentView.setDrawingCacheEnabled(false);
		return bmp;
	}

	/**
	 * 请求短连接
	 */
	private void requestShortUrlAndShare(final ShareBean data, final int mid) {
		// The first short URL returned replaces the share URL. A null or empty result, or a
		// failure, keeps the original URL, and the QR image is built either way.
		ShortURLManager.requestShoryUrlByWeibo(data.shareURL, new VipAPICallback(){
			@Override
			public void onSuccess(Object result) {
				String shareURL = data.shareURL;
				if(result != null){
					ArrayList<ShortUrlEntity> entitys = (ArrayList<ShortUrlEntity>) result;
					if(!entitys.isEmpty()){
						shareURL = entitys.get(0).url_short;
					}
				}
				makeQrcodeImageAndShare(shareURL, data, mid);
			}
			
			@Override
			public void onFailed(VipAPIStatus exception) {
				makeQrcodeImageAndShare(data.shareURL, data, mid);
			}
		});
	}
	/**
	 * 直接分享本地图片
	 */
	private void pictureShare(ShareBean data, int mid){
		data.isSnapshot = true;
		// Here localBitmap holds the request's local image path set in onItemClick; it is loaded
		// only to build the thumbnail.
		data.thumb = UtileTools.getWXImgData(UtileTools.getBitmapByLocal(data.localBitmap), false, 32 * 1024);
		ShareAgentCreator.getShareController().doShare(data, mid, this, getActivity());
	}

}
