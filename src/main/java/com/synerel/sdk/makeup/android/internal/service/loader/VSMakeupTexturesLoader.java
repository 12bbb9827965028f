/*
 * Loads each texture's bitmap through ImageLoader in array order, blocking the background thread
 * until that image's callback arrives. The callback stores the bitmap on the texture and notifies
 * a shared lock, while the loop waits on that lock in 200 ms slices and stops at the first failure
 * or interrupt. The same array is returned only if every image loaded, otherwise null, and
 * onPostExecute dispatches on that result before calling onCommResult.
 */
package com.synerel.sdk.makeup.android.internal.service.loader;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.synerel.sdk.makeup.android.internal.service.VSMakeupTexture;
import com.synerel.sdk.makeup.api.VipAPIStatus;
import com.synerel.sdk.makeup.api.impl.ImageLoader;
import com.synerel.sdk.makeup.api.impl.VipAPICallback;
import com.synerel.sdk.makeup.base.logging.VSLogger;

public abstract class VSMakeupTexturesLoader extends
		AsyncTask<VSMakeupTexture[], Void, VSMakeupTexture[]> {

	private VSMakeupTexture[] mTextures;

	public VSMakeupTexturesLoader(VSMakeupTexture[] mTextures) {
		this.mTextures = mTextures;
	}

	private Object mLoadLockToken = new Object();
	/**
	 * mSignalCount counts finished callbacks, mLoadLoopContinue turns false after a failure, and
	 * mLoadSuccessCount counts loaded bitmaps; the loop and the callbacks share all three.
	 */
	private int mSignalCount;
	private boolean mLoadLoopContinue;
	private int mLoadSuccessCount;

	@Override
	protected VSMakeupTexture[] doInBackground(VSMakeupTexture[]... params) {
		if (mTextures == null || mTextures.length == 0) {
			return null;
		}

		// Reset on each run so counts from an earlier call do not carry over.
		mSignalCount = 0;
		mLoadSuccessCount = 0;
		mLoadLoopContinue = true;

		int curCount = 0;
		// load textures one by one, waiting for each callback; stop at the first failure
		loadLoop:
		for (final VSMakeupTexture tt : mTextures) {
			curCount++;
			ImageLoader.loadImage(tt.url, new VipAPICallback() {

				@Override
				public void onSuccess(Object data) {
					// A success that delivers no data is handled as a failure and stops the loop.
					if (data == null) {
						onFailed(null);
					} else {
						VSLogger.debug("texture loaded, url = " + tt.url);
						mLoadLoopContinue = true;
						mLoadSuccessCount++;

						tt.textureImage = (Bitmap) data;
						signalFinished();
					}
				}

				@Override
				public void onFailed(VipAPIStatus status) {
					VSLogger.debug("texture load failed, url = " + tt.url);
					mLoadLoopContinue = false;
					signalFinished();
				}

				private void signalFinished() {
					mSignalCount++;
					synchronized (mLoadLockToken) {
						mLoadLockToken.notify();
					}
				}
			});
			// Waits until this texture's callback has signalled; the 200 ms timeout rechecks the
			// count in case the notify fired before wait started.
			while (curCount != mSignalCount) {
				synchronized (mLoadLockToken) {
					try {
						mLoadLockToken.wait(200);
						if (!mLoadLoopContinue) {
							break loadLoop;
						}
					} catch (InterruptedException e) {
						// Restores the interrupt flag and stops loading, which leaves fewer
						// successes than textures.
						Thread.currentThread().interrupt();
						break loadLoop;
					}
				}
			}
		}

		// Example: with three textures and the second one failing, the count stays at 1, so null
		// is returned.
		if (mLoadSuccessCount == mTextures.length) {
			return mTextures;
		}

		return null;
	}

	protected abstract void onLoaded(VSMakeupTexture[] keyModels);

	protected abstract void onLoadedFailed();

	protected abstract void onCommResult();

	@Override
	protected final void onPostExecute(VSMakeupTexture[] keyModels) {
		if (keyModels == null) {
			onLoadedFailed();
		} else {
			onLoaded(keyModels);
		}
		onCommResult();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		onCommResult();
	}
}
