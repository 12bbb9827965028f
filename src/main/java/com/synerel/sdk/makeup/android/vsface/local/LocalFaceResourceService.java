/*
 * Loads face model files from the app's assets through VSLocalModelLoader, then loads the VSFace
 * native library and gives the model directory to the callback with a null so path. Only one
 * loader runs at a time: mModelLoader marks it and is cleared when the loader finishes or is
 * cancelled.
 */
package com.synerel.sdk.makeup.android.vsface.local;

import android.content.Context;

import com.synerel.sdk.makeup.android.vsface.VSFaceResourceCallback;
import com.synerel.sdk.makeup.android.vsface.VSFaceResourceService;
import com.synerel.sdk.makeup.base.logging.VSLogger;

import java.io.File;

public class LocalFaceResourceService extends VSFaceResourceService {

	private VSLocalModelLoader mModelLoader;

	public LocalFaceResourceService(Context context, String sdkName, String sdkVersion) {
		super(context, sdkName, sdkVersion);
	}

	@Override
	protected boolean hasExternalSo() {
		return false;
	}

	@Override
	public synchronized void getFaceResource(final VSFaceResourceCallback callback) {
		// A call made after release, or while a load is pending, returns without invoking the
		// callback.
		if (isReleased() || mModelLoader != null) {
			return;
		}

		mModelLoader = new VSLocalModelLoader(getContext(), getSdkVersion(),
				getFaceModelName(), getLandmarksModelName()) {

			@Override
			protected void onLoaded(File parentDir) {
				if (loadVSFaceSoLocal()) {
					performResultOk(null, parentDir, callback);
				} else {
					performResultError(callback, -1001001);
				}
			}

			@Override
			protected void onLoadedFailed() {
				performResultError(callback, -1001002);
			}

			@Override
			protected void onCommResult() {
				synchronized (LocalFaceResourceService.this) {
					if (mModelLoader == this) {
						mModelLoader = null;
					}
				}
			}

		};
		mModelLoader.run();
	}

	protected boolean loadVSFaceSoLocal() {
		boolean result = true;
		try {
			// Throwable is caught because a failed System.loadLibrary throws UnsatisfiedLinkError,
			// which is an Error rather than an Exception.
			System.loadLibrary("VSFace");
		} catch (Throwable t) {
			result = false;
			VSLogger.error("loadVSFaceSoLocal err", t);
		}
		return result;
	}

	@Override
	protected void onReleased() {
		if (mModelLoader != null) {
			// cancel(true) makes the task skip onPostExecute and run onCancelled, so no result
			// reaches the callback.
			mModelLoader.cancel(true);
		}
		mModelLoader = null;
	}

}
