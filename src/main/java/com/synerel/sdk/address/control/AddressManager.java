/*
 * Keeps a cached copy of the user's address list in step with the server, and resolves an area
 * code into its full chain of parent areas. Each public address method sends one request through
 * AQueryCallbackUtil. Its protected on...Success hook edits mAddressList, calls
 * autoSelectDefaultAddress and then hands the result to the caller, while on...Failed hooks pass
 * the status on. requestFullAreaLevel runs a LoadAreaByStreetTask that makes one area request per
 * level until it reaches an area with no parent code.
 */
package com.synerel.sdk.address.control;

import android.text.TextUtils;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.entity.AreaLevelInfo;
import com.synerel.sdk.address.model.entity.AreaLevelItem;
import com.synerel.sdk.address.model.entity.FullAreaLevelInfo;
import com.synerel.sdk.address.model.request.AddAddressParam;
import com.synerel.sdk.address.model.request.DeleteAddressParam;
import com.synerel.sdk.address.model.request.GetAddressParam;
import com.synerel.sdk.address.model.request.GetAreaListParam;
import com.synerel.sdk.address.model.request.GetFullAreaLevelParam;
import com.synerel.sdk.address.model.request.ModifyAddressParam;
import com.synerel.sdk.address.model.request.VerifyIdCardParam;
import com.synerel.sdk.address.model.result.AddAddressResult;
import com.synerel.sdk.address.model.result.AreaLevelInfoResult;
import com.synerel.sdk.address.model.result.DeleteAddressResult;
import com.synerel.sdk.address.model.result.GetAddressListResult;
import com.synerel.sdk.address.model.result.ModifyAddressResult;
import com.synerel.sdk.address.model.result.VerifyIdCardResult;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.IVipAPICallback;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.cart.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AddressManager {

	/**
	 * Each single call on this list is synchronized. autoSelectDefaultAddress keeps the default
	 * entry at index 0, so order matters.
	 */
	protected final List<AddressInfo> mAddressList = Collections.synchronizedList(new ArrayList<AddressInfo>(5));
	protected AddressInfo mDefAddress;

	public List<AddressInfo> getAddressList() {
		return mAddressList;
	}

	/**
	 * Linear scan that compares addressId with ObjectUtils.equals and skips null entries; returns
	 * null on an empty list or when nothing matches.
	 */
	public AddressInfo getAddressById(String addressId) {
		List<AddressInfo> addressInfoList = getAddressList();
		AddressInfo info;
		for (int i = 0; i < addressInfoList.size(); i++) {
			info = addressInfoList.get(i);
			if((!ObjectUtils.checkNull(info) && ObjectUtils.equals(info.addressId, addressId)))
			{
				return info;
			}
		}
		return null;
	}

	public AddressInfo getDefaultAddress() {
		return mDefAddress;
	}

	public void requestAddressList(final GetAddressParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.get(APIConfig.GET_ADDRESS_LIST, param, GetAddressListResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object result) {
				onRequestAddressListSuccess(param, callback, result);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onRequestAddressListFailed(param, callback, status);
			}
		});
	}

	protected void onRequestAddressListSuccess(final GetAddressParam param, final VipAPICallback callback, Object result) {
		// The list is cleared before the null check, so a null result leaves an empty list and a
		// null default, and the caller still gets onSuccess.
		mAddressList.clear();
		if (result != null) {
			mAddressList.addAll((List<AddressInfo>) result);
		}
		autoSelectDefaultAddress();
		callback.onSuccess(mAddressList);
	}

	protected void onRequestAddressListFailed(final GetAddressParam param, final VipAPICallback callback, VipAPIStatus result) {
		callback.onFailed(result);
	}

	/**
	 * Moves the first entry flagged isDefault to index 0 and stores it as mDefAddress, so [A,
	 * B(default), C] becomes [B, A, C] with B as the default.
	 */
	protected void autoSelectDefaultAddress() {
		AddressInfo defAddress = null;
		for (int i = 0; i < mAddressList.size(); i++) {
			AddressInfo addressInfo = mAddressList.get(i);
			if (addressInfo.isDefault) {
				defAddress = addressInfo;
				break;
			}
		}
		if (defAddress != null) {
			mAddressList.remove(defAddress);
			mAddressList.add(0, defAddress);
		} else {
			// If no entry is flagged, the order is kept and the first entry becomes the default
			// without being flagged, so [A, B] yields A and an empty list yields null.
			defAddress = mAddressList.isEmpty() ? null : mAddressList.get(0);
		}
		mDefAddress = defAddress;
	}

	public void addAddress(final AddAddressParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.post(APIConfig.POST_ADDRESS_ADD, param, AddAddressResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object result) {
				onAddAddressSuccess(param, callback, result);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onAddAddressFailed(param, callback, status);
			}
		});
	}

	protected void onAddAddressSuccess(final AddAddressParam param, final VipAPICallback callback, Object result) {
		List<AddressInfo> addressInfoArr = (List<AddressInfo>) result;
		// Only the first element of the server's list is used; if it has no areaName, the one sent
		// in the request is copied in.
		AddressInfo addressInfo = addressInfoArr.get(0);
		if (TextUtils.isEmpty(addressInfo.areaName)) {
			addressInfo.areaName = param.areaName;
		}
		mAddressList.add(0, addressInfo);
		autoSelectDefaultAddress();
		callback.onSuccess(addressInfo);
	}

	protected void onAddAddressFailed(final AddAddressParam param, final VipAPICallback callback, VipAPIStatus status) {
		// For status code 501 or 18501, the message is replaced with an app string resource before
		// the status reaches the caller.
		if ((status.getCode() == 501) || (status.getCode() == 18501)) {
			status.message(BaseApplication.getAppContext().getString(R.string.checkout_address_operr_add_overrange));
		}
		callback.onFailed(status);
	}

	public void updateAddress(final ModifyAddressParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.post(APIConfig.POST_ADDRESS_UPDATE, param, ModifyAddressResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object result) {
				onUpdateAddressSuccess(param, callback, result);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onUpdateAddressFailed(param, callback, status);
			}
		});
	}

	protected void onUpdateAddressSuccess(final ModifyAddressParam param, final VipAPICallback callback, Object result) {
		AddressInfo newAddressInfo = ((List<AddressInfo>) result).get(0);
		for (int i = 0; i < mAddressList.size(); i++) {
			AddressInfo addressInfo = mAddressList.get(i);
			// The returned entry replaces the cached one that ObjectUtils.equals matches. If none
			// matches, the list is unchanged, but the default is still recomputed.
			if (ObjectUtils.equals(addressInfo, newAddressInfo)) {
				mAddressList.set(i, newAddressInfo);
				break;
			}
		}
		autoSelectDefaultAddress();
		callback.onSuccess(result);
	}

	protected void onUpdateAddressFailed(final ModifyAddressParam param, final VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}

	public void deleteAddress(final DeleteAddressParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.post(APIConfig.POST_ADDRESS_DELETE, param, DeleteAddressResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object result) {
				onDeleteAddressSuccess(param, callback, result);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onDeleteAddressFailed(param, callback, status);
			}
		});
	}

	protected void onDeleteAddressSuccess(final DeleteAddressParam param, final VipAPICallback callback, Object result) {
		Iterator<AddressInfo> ite = mAddressList.iterator();
		AddressInfo addressInfo;
		while (ite.hasNext()) {
			addressInfo = ite.next();
			// Matches on the addressId sent in the request and removes only the first hit. If that
			// entry was the default, the recomputation below promotes another one.
			if (ObjectUtils.equals(addressInfo.addressId, param.addressId)) {
				ite.remove();
				break;
			}
		}
		autoSelectDefaultAddress();
		callback.onSuccess(result);
	}

	protected void onDeleteAddressFailed(final DeleteAddressParam param, final VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}

	public void verifyIdCard(final VerifyIdCardParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.post(APIConfig.POST_ADDRESS_VERIFY_IDCARD, param, VerifyIdCardResult.class, callback);
	}

	public void resetAddress() {
		mAddressList.clear();
		mDefAddress = null;
	}

	public void requestAreaLevelInfo(GetAreaListParam param, final IVipAPICallback callback) {
		VipAPICallback tempCallback;
		// A VipAPICallback is used as is. Any other IVipAPICallback, such as LoadAreaByStreetTask,
		// is wrapped so that VipAPICallback's own onSuccess and onFailed run before each result or
		// status is forwarded.
		if (callback instanceof VipAPICallback) {
			tempCallback = (VipAPICallback) callback;
		} else {
			tempCallback = new VipAPICallback() {
				@Override
				public void onSuccess(Object result) {
					super.onSuccess(result);
					callback.onSuccess(result);
				}

				@Override
				public void onFailed(VipAPIStatus status) {
					super.onFailed(status);
					callback.onFailed(status);
				}
			};
		}
		AQueryCallbackUtil.get(APIConfig.GET_AREA_DATA, param, AreaLevelInfoResult.class, tempCallback);
	}

	public void requestFullAreaLevel(GetFullAreaLevelParam param, VipAPICallback callback) {
		new LoadAreaByStreetTask(param, callback).start();
	}

	// Walks up from the given area through its parent codes, building the chain from the root down.
	protected class LoadAreaByStreetTask implements IVipAPICallback {

		protected VipAPICallback callback;
		protected GetFullAreaLevelParam getFullAreaLevelParam;
		/**
		 * Created on the first response that carries info and kept for the whole walk, so
		 * result.info describes the area first asked for.
		 */
		protected FullAreaLevelInfo result;
		protected AreaLevelItem mCurInfo = new AreaLevelItem();

		public LoadAreaByStreetTask(GetFullAreaLevelParam getFullAreaLevelParam, VipAPICallback callback) {
			this.getFullAreaLevelParam = getFullAreaLevelParam;
			this.callback = callback;
		}

		public void start() {
			mCurInfo.id = getFullAreaLevelParam.areaid;
			request(mCurInfo.id);
		}

		protected void request(String code) {
			GetAreaListParam param = new GetAreaListParam();
			param.areaId = code;
			requestAreaLevelInfo(param, this);
		}

		@Override
		public void onSuccess(Object obj) {
			// For area S with parent C, whose parent P has a blank parent code, the task requests
			// S, then C, then P, and builds P -> C -> S with result.info taken from S.
			AreaLevelInfo areaLevelInfo = (AreaLevelInfo) obj;
			if (areaLevelInfo != null && areaLevelInfo.info != null) {
				if (result == null) {
					result = new FullAreaLevelInfo();
					result.info = areaLevelInfo.info;
				}
				mCurInfo.id = areaLevelInfo.info.code;
				mCurInfo.name = areaLevelInfo.info.name;
				if (!ObjectUtils.checkNull(areaLevelInfo.info.parent_code) &&
						!areaLevelInfo.info.parent_code.matches("\\s*")) {
					// The current node becomes the child of a new node that starts with only the
					// parent's id; its name is filled in when that parent's response arrives.
					AreaLevelItem child = mCurInfo;
					mCurInfo = new AreaLevelItem();
					mCurInfo.child = child;
					mCurInfo.id = areaLevelInfo.info.parent_code;
					request(mCurInfo.id);
				} else {
					onLoaded();
				}
			} else {
				// A response without info also ends the walk. If it is the first response, result
				// stays null and the caller receives null.
				onLoaded();
			}
		}

		@Override
		public void onFailed(VipAPIStatus status) {
			// A failure at any level ends the walk and discards the partial chain; the caller gets
			// only the status.
			callback.onFailed(status);
		}

		protected void onLoaded() {
			// root is set once, to the topmost node reached; if result is null, the callback
			// receives null.
			if (result != null && result.root == null) {
				result.root = mCurInfo;
			}
			callback.onSuccess(result);
		}
	}
}
