/*
 * Hosts the group-buy product list and its add-to-cart popup. handleCreate loads data only if
 * initContentView has already created the list view. A list item posts STARTANIMATIONANDPOSTURL,
 * which fills the popup with the product, shows it and asks for the product's SKU options.
 * inflateContentViews merges the SKU response with that fill data to update the popup; an
 * add-to-cart result updates the cart count, cookie and tracking, or shows the failure in the
 * popup or in a dialog.
 */
package com.pelneria.mobile.group;

import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.bi.PageType;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.bi.path.BIPathBean;
import com.pelneria.mobile.commons.bi.path.BIPathDBManager;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.onekeytopay.OneKeyShopCarItem;
import com.pelneria.mobile.commons.onekeytopay.OneKeyToShopCarManager;
import com.pelneria.mobile.commons.shoppop.ShopPopRequest;
import com.pelneria.mobile.commons.shoppop.ShopPopResponse;
import com.pelneria.mobile.commons.shoppop.ShopPopSupInfo;
import com.pelneria.mobile.commons.shoppop.TransferData;
import com.pelneria.mobile.commons.utils.LFAnimationUtils;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.commons.view.ShopPopupWindow;
import com.pelneria.mobile.home.MallActivity;
import com.pelneria.mobile.list.AddToCartResponse;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class GroupActivity extends BasicActivity {

	private LFGroupListView glv;
	private ShopPopupWindow mPopupWindow;
	/**
	 * Marks entry from the cart page, so onRestart can put the tracking path ids back after the
	 * user returns.
	 */
	private boolean isFromGouWuChe = false;
	@Override
	public void handleCreate() {
		isLoadProgressDialog = true;
		mPopupWindow = new ShopPopupWindow(GroupActivity.this, mAllLayout);
		if(PageType.购物车页.id.equals(mBiPath.Nid)) {
			isFromGouWuChe = true;
		}
		MALLBI.getInstance(this).page_tuangoushangpinliebiaoye();
		if(glv!=null) {
			// Turns off the network dialog for this first list load.
			glv.mActivity.isNetShowDialog = false;
			glv.loadData();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//从购物车进入时手动修改 Nid 和 NIid
		if(isFromGouWuChe) {
			mBiPath.Nid = PageType.购物车页.id;
			mBiPath.NIid = PageType.团购商品列表页.id;
		}
		//修改完毕后发送打点方法
		MALLBI.getInstance(this).page_tuangoushangpinliebiaoye();
	}
	
	@Override
	public View initContentView() {
		glv = new LFGroupListView(GroupActivity.this);
		hasBottomMenu = true;
		menu_tag = 1;
		return glv.getView();
	}

	@Override
	protected void customOnClick(View v) {
		
	}
	
	@Override
	protected void onClickTitleLeft(View v) {
		super.onClickTitleLeft(v);
		// Leaving through the title's left button opens the mall home page.
		onStartActivity(MallActivity.class);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes an open popup; otherwise it opens MallActivity and returns false
		// without calling the superclass.
		if(KeyEvent.KEYCODE_BACK == keyCode) {
			if(mPopupWindow!=null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				return true;
			}
			onStartActivity(MallActivity.class);
		}
		return false;
	}

	@Override
	protected void inflateContentViews(Object obj) {
		// Branches on the type of the loaded response: list page, add-to-cart result, or SKU
		// options.
		if (obj instanceof GroupListResponse) {
			isLoadProgressDialog = true;
			GroupListResponse groupListRes = (GroupListResponse) obj;
			glv.inflateResponse(groupListRes);
		} else if(obj instanceof AddToCartResponse) { //添加到购物车返回信息
			isLoadProgressDialog = false;
			AddToCartResponse addRes = (AddToCartResponse) obj;
			ArrayList<AddToCartResponse.AddResult> addList = addRes.data;
			if (addRes.code == 0 && addList != null && addList.size() > 0) {
				// Read before setShopCarNum, so the end dialog gets both the earlier stored count
				// and the new total.
				int oldCarNum = PreferUtils.getShopCarNUm();
				int totalCount = addRes.data.get(0).totalCount;
				setShopCarNum(totalCount);
				showToast(addRes.msg);
				showAddShopCarEndDialog(totalCount, oldCarNum);
				// Cookie, tracking and path records use only the first result entry.
				if(addList.get(0)!=null) {
					Tools.setCookie(this, addList.get(0).sessionId);
					//购物车成功打点
					MALLBI.getInstance(this).event_liebiaoyedianjiyijiangoumaichengggongjiarugouwuche(addList.get(0).productId,addList.get(0).isMobileSale);
					BIPathDBManager.getInstance().insert(new BIPathBean(addList.get(0).productId, 
							mBiPath, null,addList.get(0).isMobileSale));
				}
				if(mPopupWindow!=null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			} else {
				// A non-empty failure message from the first bad item replaces the general
				// message; it is then shown in the popup if it is open, otherwise in a dialog.
				String msg_t = addRes.msg;
				if(addRes.data!=null&&addRes.data.size()>0) {
					ArrayList<AddToCartResponse.BadList> list = addRes.data.get(0).badList;
					if(list!=null&&list.size()>0) {
						String failmsg = list.get(0).failMsg;
						if(!TextUtils.isEmpty(failmsg)) {
							msg_t = failmsg;
						}
						MALLBI.getInstance(this).event_liebiaoyedianjiyijiangoumaijiarugouwucheshibai(list.get(0).productId);
					}
				}
				if(mPopupWindow!=null && mPopupWindow.isShowing()) {
					mPopupWindow.showPrompt(msg_t);
				} else {
					showErrorDialog(getResources().getString(R.string.continue_to_buy), msg_t);
				}
			}
		} else if(obj instanceof ShopPopResponse) { //得到尺码集合
			// Turns the progress dialog back on after requestColorSizeValue turned it off for the
			// SKU fetch.
			isLoadProgressDialog = true;
			ShopPopSupInfo skuBean = null;
			// SKU data can be built only if the popup holds the fill data set by message STARTANIMATIONANDPOSTURL.
			// Otherwise it is shown as a network error.
			if(mPopupWindow!=null && mPopupWindow.getFillData()!=null) {
				skuBean = TransferData.getTransferClass((ShopPopResponse)obj, mPopupWindow.getFillData());
			}
			if(skuBean!=null) {
				updatePopWindow(skuBean);
			} else {
				showErrorDialog(getResources().getString(R.string.request_net_err));
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		if(mPopupWindow!=null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case OneKeyToShopCarManager.STARTANIMATIONANDPOSTURL: //点击加入购物车的条目
			OneKeyShopCarItem object = (OneKeyShopCarItem)msg.obj;
			mAllLayout.startAnimation(LFAnimationUtils.getShopPopExitAnima());
			ShopPopSupInfo skuBean = new ShopPopSupInfo();
			skuBean.setProductId(object.productId);
			skuBean.setImageUrl(object.imageUrl);
			skuBean.setPrice(object.price);
			skuBean.setTitle(object.title);
			// The fill data must be set before the SKU request, because the ShopPopResponse branch
			// merges the response with it.
			mPopupWindow.setFillData(skuBean);
			mPopupWindow.makePopupWindow(GroupActivity.this, glv.getView());
			requestColorSizeValue(object.productId);
			break;
		default:
			break;
		}
		// Every message, handled here or not, still reaches the superclass.
		super.handleMessage(msg);
	}

	//点击加入购物车后拉取尺码集合
	private void requestColorSizeValue(String product) {
		// The SKU fetch runs with both dialogs off, and its result is posted to basicHandler.
		isLoadProgressDialog = false;
		isNetShowDialog = false;
		ShopPopRequest request = new ShopPopRequest(LFProperty.PRODUCT_SKU_URL);
		request.productid  = product;
		DataServer.asyncGetData(request, ShopPopResponse.class, basicHandler);
	}
	
	/**更新列表弹出窗尺码信息*/
	private void updatePopWindow(ShopPopSupInfo skuBean) {
		if(skuBean!=null && mPopupWindow!=null) {
			mPopupWindow.updatePopData(skuBean);
		}
	}
}
