/*
 * Connects address screens and address requests to the session. The flow methods log the user in
 * first. They store a caller callback only when isLogin then holds, and they open a screen through
 * the address flow. The matching dispatch method calls that callback once and clears it. The
 * request methods build params from the session user's token, id and secret and hand them to the
 * address manager. Their success hooks forward the result and, for list, add, update and delete,
 * send a list-refresh broadcast. A receiver registered in the constructor resets cached addresses
 * on logout.
 */
package com.synerel.sdk.address.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.request.AddAddressParam;
import com.synerel.sdk.address.model.request.DeleteAddressParam;
import com.synerel.sdk.address.model.request.GetAddressParam;
import com.synerel.sdk.address.model.request.GetAreaListParam;
import com.synerel.sdk.address.model.request.GetFullAreaLevelParam;
import com.synerel.sdk.address.model.request.ModifyAddressParam;
import com.synerel.sdk.address.model.request.VerifyIdCardParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

import java.util.List;

public class AddressController {
	
	/**
	 * Each callback is held from a successful login until the matching dispatch method runs, and
	 * that method always clears it. A second call to the same flow before dispatch replaces the
	 * earlier callback.
	 */
	protected SelectAddressCallback mSelectAddressCallback;
	protected AddAddressCallback mAddAddressCallback;
	protected ModifyAddressCallback mModifyAddressCallback;

	/**
	 * Set by modifyAddress after login and read via getCurrentModifyAddressInfo. No dispatch
	 * method clears it, so it keeps the last address until it is set again.
	 */
	protected AddressInfo mCurrentModifyAddressInfo;
	
	/**
	 * Fires only for the logout action registered below and clears the cached address data.
	 */
	protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			resetAddress();
		}
	};

	public AddressController() {
		// Every constructed instance registers its own receiver for the logout action.
		LocalBroadcasts.registerLocalReceiver(
				mBroadcastReceiver, SessionActionConstants.SESSION_LOGOUT);
	}
	
	/**
	 * 管理用户收货地址
	 */
	public void manageAddress(final Context context) {
		Session.startNormalLogin(context, new SessionCallback() {
			@Override
			public void callback(UserEntity userEntity) {
				// The screen opens only if isLogin reports true when the login callback runs.
				// Otherwise nothing is stored and no caller callback is ever invoked.
				if (Session.isLogin()) {
					AddressCreator.getAddressFlow().enterManageAddress(context);
				}
			}
		});
	}
	
	/**
	 * 选择收货地址
	 * 
	 * @param context
	 * @param callback 接收用户选择的收货地址
	 */
	public void selectAddress(final Context context, final SelectAddressCallback callback) {
		Session.startNormalLogin(context, new SessionCallback() {
			@Override
			public void callback(UserEntity userEntity) {
				if (Session.isLogin()) {
					// The callback is stored only after login succeeds, so it cannot fire for a
					// screen that was never opened.
					mSelectAddressCallback = callback;
					AddressCreator.getAddressFlow().enterSelectAddress(context);
				}
			}
		});
	}
	
	/**
	 * 通知用户选择了收货地址
	 * 
	 * @param selectedAddress
	 */
	public void dispatchAddressSelected(AddressInfo selectedAddress) {
		// A null address is not delivered, and the callback is still cleared. In that case the
		// caller receives neither onAddressSelected nor onUserCanceled.
		if (mSelectAddressCallback != null && selectedAddress != null) {
			mSelectAddressCallback.onAddressSelected(selectedAddress);
		}
		mSelectAddressCallback = null;
	}
	
	/**
	 * 通知用户取消选择收货地址
	 */
	public void dispatchAddressSelectCanceled() {
		// Clearing after the call makes a second cancel or select dispatch a no-op.
		if (mSelectAddressCallback != null) {
			mSelectAddressCallback.onUserCanceled();
		}
		mSelectAddressCallback = null;
	}
	
	/**
	 * 添加收货地址
	 * 
	 * @param context
	 * @param callback 通知用户添加的收货地址
	 */
	public void addAddress(final Context context, final AddAddressCallback callback) {
		Session.startNormalLogin(context, new SessionCallback() {
			@Override
			public void callback(UserEntity userEntity) {
				if (Session.isLogin()) {
					mAddAddressCallback = callback;
					AddressCreator.getAddressFlow().enterAddAddress(context);
				}
			}
		});
	}
	
	/**
	 * 通知用户添加了收货地址
	 * 
	 * @param addedAddress
	 */
	public void dispatchAddressAdded(AddressInfo addedAddress) {
		// Same rule as selection: a null added address is dropped and the callback is discarded.
		if (mAddAddressCallback != null && addedAddress != null) {
			mAddAddressCallback.onAddressAdded(addedAddress);
		}
		mAddAddressCallback = null;
	}
	
	/**
	 * 通知用户取消添加了收货地址
	 */
	public void dispatchAddressAddCanceled() {
		if (mAddAddressCallback != null) {
			mAddAddressCallback.onUserCanceled();
		}
		mAddAddressCallback = null;
	}
	
	/**
	 * 修改收货地址
	 * 
	 * @param context
	 * @param addressInfo 要被修改的收货地址
	 * @param callback 通知用户修改的收货地址
	 */
	public void modifyAddress(final Context context, final AddressInfo addressInfo, final ModifyAddressCallback callback) {
		// Checked before login starts, so a null address throws at once and no login or screen
		// follows.
		if (addressInfo == null) {
			throw new NullPointerException("param addressInfo is null");
		}
		
		Session.startNormalLogin(context, new SessionCallback() {
			@Override
			public void callback(UserEntity userEntity) {
				if (Session.isLogin()) {
					mModifyAddressCallback = callback;
					// Set before the screen is entered, so the modify screen can read it through
					// getCurrentModifyAddressInfo.
					setCurrentModifyAddressInfo(addressInfo);
					AddressCreator.getAddressFlow().enterModifyAddress(context);
				}
			}
		});
	}
	
	/**
	 * 修改收货地址
	 * 
	 * @param context
	 * @param addressId 要被修改的收货地址的ID
	 * @param callback 通知用户修改的收货地址
	 */
	public void modifyAddress(final Context context, final String addressId, final ModifyAddressCallback callback) {
		// If no cached address has this id, the null lookup result reaches the check above and
		// throws NullPointerException.
		modifyAddress(context, getAddressById(addressId), callback);
	}
	
	/**
	 * 通知用户修改了收货地址
	 * 
	 * @param modifiedAddress
	 */
	public void dispatchAddressModified(AddressInfo modifiedAddress) {
		// Same rule again: a null modified address is dropped and the callback is cleared.
		if (mModifyAddressCallback != null && modifiedAddress != null) {
			mModifyAddressCallback.onAddressModified(modifiedAddress);
		}
		mModifyAddressCallback = null;
	}
	
	/**
	 * 通知用户取消修改收货地址
	 */
	public void dispatchAddressModifyCanceled() {
		if (mModifyAddressCallback != null) {
			mModifyAddressCallback.onUserCanceled();
		}
		mModifyAddressCallback = null;
	}
	
	public void setCurrentModifyAddressInfo(AddressInfo addressInfo) {
		mCurrentModifyAddressInfo = addressInfo;
	}
	
	public AddressInfo getCurrentModifyAddressInfo() {
		return mCurrentModifyAddressInfo;
	}
	
	/**
	 * 获取收货地址列表
	 * 
	 * @return 当前保存的收货地址列表
	 */
	public List<AddressInfo> getAddressList() {
		// Reads the manager's cached list with no request, so it reflects only the last successful
		// load.
		return AddressCreator.getAddressManager().getAddressList();
	}
	
	/**
	 * 通过地址ID获取收货地址
	 * 
	 * @param addressId
	 * @return 收货地址
	 */
	public AddressInfo getAddressById(String addressId) {
		return AddressCreator.getAddressManager().getAddressById(addressId);
	}
	
	/**
	 * 获取默认的收货地址
	 * 
	 * @return 默认地址
	 */
	public AddressInfo getDefaultAddress() {
		return AddressCreator.getAddressManager().getDefaultAddress();
	}
	
	/**
	 * 请求收货地址列表
	 * 
	 * @param context
	 * @param callback
	 */
	public void requestAddressList(final Context context, final VipAPICallback callback) {
		// No login step comes first; the user entity must already exist in the session when this
		// is called. The param is final so both result hooks receive the same instance.
		final GetAddressParam param = new GetAddressParam(Session.getUserEntity().getUserToken(),
				Session.getUserEntity().getUserId(), Session.getUserEntity().getUserSecret());
		
		AddressCreator.getAddressManager().requestAddressList(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				// Both outcomes go through protected hooks that also receive the context and param
				// used for the request.
				onRequestAddressListSuccess(context, param, callback, data);
			}
			
			@Override
			public void onFailed(VipAPIStatus status) {
				onRequestAddressListFailed(context, param, callback, status);
			}
		});
	}
	
	protected void onRequestAddressListSuccess(Context context, GetAddressParam param, VipAPICallback callback, Object data) {
		// The caller's callback runs before the refresh broadcast, so listeners see the refresh
		// only after the caller has handled the data.
		callback.onSuccess(data);
		LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
	}
	
	protected void onRequestAddressListFailed(Context context, GetAddressParam param, VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}
	
	/**
	 * 请求添加收获地址
	 * 
	 * @param context
	 * @param addressInfo
	 * @param callback
	 */
	public void requestAddAddress(final Context context, AddressInfo addressInfo, final VipAPICallback callback) {
		// Built the same way as the list request, plus the address to add.
		final AddAddressParam param = new AddAddressParam(Session.getUserEntity().getUserToken(), 
				Session.getUserEntity().getUserId(), Session.getUserEntity().getUserSecret(), addressInfo);
		
		AddressCreator.getAddressManager().addAddress(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				onAddAddressSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				// Failures only forward the status to the caller and send no broadcast.
				onAddAddressListFailed(context, param, callback, status);
			}
		});
	}
	
	protected void onAddAddressSuccess(Context context, AddAddressParam param, VipAPICallback callback, Object data) {
		callback.onSuccess(data);
		LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
	}
	
	protected void onAddAddressListFailed(Context context, AddAddressParam param, VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}
	
	/**
	 * 请求更新收获地址
	 * 
	 * @param context
	 * @param addressInfo
	 * @param callback
	 */
	public void requestUpdateAddress(final Context context, AddressInfo addressInfo, final VipAPICallback callback) {
		// The address passed in becomes the update payload.
		final ModifyAddressParam param = new ModifyAddressParam(Session.getUserEntity().getUserToken(), 
				Session.getUserEntity().getUserId(), Session.getUserEntity().getUserSecret(), addressInfo);
		
		AddressCreator.getAddressManager().updateAddress(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				onUpdateAddressSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onUpdateAddressFailed(context, param, callback, status);
			}
		});
	}
	
	protected void onUpdateAddressSuccess(Context context, ModifyAddressParam param, VipAPICallback callback, Object data) {
		callback.onSuccess(data);
		LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
	}
	
	protected void onUpdateAddressFailed(Context context, ModifyAddressParam param, VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}
	
	/**
	 * 请求删除收获地址
	 * 
	 * @param context
	 * @param addressId
	 * @param callback
	 */
	public void requestDeleteAddress(final Context context, String addressId, final VipAPICallback callback) {
		// Only the address id is sent for deletion.
		final DeleteAddressParam param = new DeleteAddressParam(Session.getUserEntity().getUserToken(), 
				Session.getUserEntity().getUserId(), Session.getUserEntity().getUserSecret(), addressId);
		
		AddressCreator.getAddressManager().deleteAddress(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				onDeleteAddressSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onDeleteAddressFailed(context, param, callback, status);
			}
		});
	}
	
	protected void onDeleteAddressSuccess(Context context, DeleteAddressParam param, VipAPICallback callback, Object data) {
		callback.onSuccess(data);
		// Listeners are told to refresh after a deletion succeeds, as after the other changes to
		// the list.
		LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
	}
	
	protected void onDeleteAddressFailed(Context context, DeleteAddressParam param, VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}
	
	/**
	 * 请求身份验证
	 * 
	 * @param context
	 * @param name
	 * @param idCard
	 * @param callback
	 */
	public void verifyIdCard(Context context, String name, String idCard, final VipAPICallback callback) {
		// Unlike the other requests, only token and secret are set and no user id. The callback
		// goes straight to the manager, with no hooks and no broadcast.
		VerifyIdCardParam param = new VerifyIdCardParam(name, idCard);
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		AddressCreator.getAddressManager().verifyIdCard(param, callback);
	}

	
	/**
	 * 获取区域编号 获取国家、省市编号
	 * 
	 */
	public void requestAreaLevelInfo(final Context context, String areaid, final VipAPICallback callback) {
		final GetAreaListParam param = new GetAreaListParam();
		// The field here is areaId, while the full-level param below uses areaid.
		param.areaId = areaid;
		
		AddressCreator.getAddressManager().requestAreaLevelInfo(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				onRequestAreaLevelInfoSuccess(context, param, callback, data);
			}
			
			@Override
			public void onFailed(VipAPIStatus status) {
				onRequestAreaLevelInfoFailed(context, param, callback, status);
			}
		});
	}
	
	/**
	 * Area lookups do not change the address list, so no refresh is broadcast.
	 */
	protected void onRequestAreaLevelInfoSuccess(Context context, GetAreaListParam param, VipAPICallback callback, Object data) {
		callback.onSuccess(data);
	}
	
	protected void onRequestAreaLevelInfoFailed(Context context, GetAreaListParam param, VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}

	/**
	 * 获取area_去街道全级联信息
	 */
	public void requestFullAreaLevel(final Context context, String areaid,final VipAPICallback callback){
		GetFullAreaLevelParam param = new GetFullAreaLevelParam();
		param.areaid = areaid;
		
		// The caller's callback is passed through directly, with no hook in between.
		AddressCreator.getAddressManager().requestFullAreaLevel(param, callback);
	}
	
	
	
	/**
	 * 重置地址信息
	 */
	public void resetAddress() {
		// The list state is captured before the reset so a refresh goes out only when addresses
		// were actually cleared. For example, a null or empty list resets silently, while a list
		// of two addresses triggers one ADDRESS_LIST_REFRESH broadcast.
		List<AddressInfo> list = getAddressList();
		boolean isListEmpty = list == null || list.isEmpty();
		
		AddressCreator.getAddressManager().resetAddress();
		
		if (!isListEmpty) {
			LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
		}
	}
}
