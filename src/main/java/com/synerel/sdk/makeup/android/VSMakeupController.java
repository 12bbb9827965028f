/*
 * Declares the makeup controller's chainable API for switching camera, registering a state
 * callback and requesting a snapshot, plus the callback types these methods take.
 */
package com.synerel.sdk.makeup.android;

import android.graphics.Bitmap;

/**
 * 化妆交互控制器
 *
 */
public interface VSMakeupController {

	/**
	 * Each method returns a controller, so calls can be chained.
	 */
	VSMakeupController switchCamera(VSCameraFacing facing);

	VSMakeupController setStateCallback(StateCallback callback);

	VSMakeupController snapshot(SnapshotCallback snapshotCallback);

	/**
	 * 初始化与相机状态的回调接口
	 * 
	 */
	public static interface StateCallback {

		void preInit();

		void postInit(boolean success);

		void cameraOpenFailed(VSCameraFacing facing);

		void cameraOpened(VSCameraFacing facing);
	}

	/**
	 * Empty implementations, so a caller can override only the callbacks it needs.
	 */
	public static class StateCallbackAdapter implements StateCallback{

		@Override
		public void preInit() {

		}

		@Override
		public void postInit(boolean success) {

		}

		@Override
		public void cameraOpenFailed(VSCameraFacing facing) {

		}

		@Override
		public void cameraOpened(VSCameraFacing facing) {

		}
	}

	/**
	 * The snapshot bitmap arrives through this callback, not as the return value of snapshot.
	 */
	public static interface SnapshotCallback{
		public void onMakeupSnapshotResult(Bitmap bitmap);
	}

}
