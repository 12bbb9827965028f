/*
 * Requests face model resources through VSFaceInfoService and passes the result to a
 * VSFaceResourceCallback through the base class's performResult methods. Only one request runs at
 * a time. mFaceInfoService holds the active service: it is set when a request starts and cleared
 * under the instance lock when that request reports success, error or cancel, or when the service
 * is released.
 */
package com.synerel.sdk.makeup.android.vsface.internal;

import android.content.Context;

import com.synerel.sdk.makeup.android.dynamic.vsface.VSFaceInfo;
import com.synerel.sdk.makeup.android.dynamic.vsface.VSFaceInfoService;
import com.synerel.sdk.makeup.android.vsface.VSFaceResourceCallback;
import com.synerel.sdk.makeup.android.vsface.VSFaceResourceService;
import com.synerel.sdk.makeup.base.logging.VSLogger;

/**
 * 获取人脸模型信息。
 */
public class InternalFaceResourceService extends VSFaceResourceService {

	/**
	 * Non-null while a request is in flight, and guarded by this object's monitor.
	 */
	private VSFaceInfoService mFaceInfoService;

	public InternalFaceResourceService(Context context, String sdkName, String sdkVersion) {
		super(context, sdkName, sdkVersion);
	}

	@Override
	public synchronized void getFaceResource(final VSFaceResourceCallback callback) {
		// A call made after release, or while a request is pending, returns without invoking the
		// callback.
		if (isReleased() || mFaceInfoService != null) {
			return;
		}

		final Context context = getActivityContext();
		// With no activity context nothing starts, and the callback is never invoked.
		if (context != null) {
			mFaceInfoService = new VSFaceInfoService(context, getSoType());
			final VSFaceInfoService self = mFaceInfoService;
			self.getModelLibCacheInfo(new VSFaceInfoService.IVSFaceInfoCallback() {
				@Override
				public void onSuccess(VSFaceInfo makeupInfo) {
					if (makeupInfo != null) {
						performResultOk(makeupInfo.soPath, makeupInfo.modePath, callback);
					} else {
						performResultError(callback, -1001000);
					}

					commonResult();
				}

				@Override
				public void onError(int statusCode, String error) {
					VSLogger.error("internal service error; code = " + statusCode + ", msg: " + error);
					performResultError(callback, -1001002);

					commonResult();
				}

				@Override
				public void onCancel() {
					performResultCancel(callback);

					commonResult();
				}

				// Clears the field only if it still refers to this request's service, so a late
				// callback cannot drop a newer request's service.
				private void commonResult() {
					synchronized (InternalFaceResourceService.this) {
						if (self == mFaceInfoService) {
							mFaceInfoService = null;
						}
					}
				}

			});
		}
	}

	@Override
	protected void onReleased() {
		if (mFaceInfoService != null) {
			mFaceInfoService.onDestroy();
		}
		mFaceInfoService = null;
	}

}
