/*
 * Wraps a VSInternalDebugController in a support Fragment so the controller follows the fragment
 * lifecycle. onCreate allows only instances from newInstance, or ones restored from a bundle
 * holding the saved flag. onCreateView inflates the layout, and onViewCreated then attaches the
 * controller to the root container and the default display. The start, resume, pause, stop and
 * destroy-view callbacks are each passed to the controller before the super call.
 */
package com.synerel.sdk.makeup.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.makeup.android.core.R;
import com.synerel.sdk.makeup.android.internal.VSInternalDebugController;

/**
 * 化妆验证调试处理Fragment
 * 
 */
public class VSInternalDebugFragment extends Fragment {

	/**
	 * Bundle key under which onSaveInstanceState stores created, so an instance the system
	 * recreates through the no-argument constructor, where created starts false, can still pass
	 * onCreate.
	 */
	private final String validCreationKey = "USE_VALID_CREATION";

	// 仅当通过 newInstance 创建或从保存状态恢复时为 true
	private boolean created;

	/**
	 * Created with the fragment, so getController works even before onCreate, but callers see only
	 * the VSMakeupController interface.
	 */
	private VSInternalDebugController controller = new VSInternalDebugController();

	/**
	 * Inflated once and reused on later onCreateView calls; rootContainer keeps pointing into this
	 * same view.
	 */
	private View rootView;
	private ViewGroup rootContainer;

	public static VSInternalDebugFragment newInstance() {
		VSInternalDebugFragment fragment = new VSInternalDebugFragment();
		fragment.created = true;
		return fragment;
	}

	public final VSMakeupController getController() {
		return controller;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set by newInstance, so no saved state is needed.
		if (created) {
			return;
		}
		// getBoolean gives false when the key is absent, so a bundle without the saved flag still
		// reaches the exception.
		if (savedInstanceState != null && savedInstanceState.getBoolean(validCreationKey)){
			created = true;
			return;
		}
		throw new IllegalStateException("Please use VSMakeupFragment.newInstance to initialize an instance!");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null){
			rootView = inflater.inflate(R.layout.sdk_makeup_fragment, container, false);
			rootContainer = (ViewGroup) rootView.findViewById(R.id.vs_sdk_root_container);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Only the view is torn down here; the controller field and the cached rootView stay on
		// the fragment instance.
		controller.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		controller.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		controller.onResume();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null){
			outState.putBoolean(validCreationKey, created);
		}
	}

	@Override
	public void onStart() {
		controller.onStart();
		super.onStart();
	}

	@Override
	public void onStop() {
		controller.onStop();
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView, so rootContainer is already set when attach receives it.
		applyDisplay();
	}

	private void applyDisplay() {
		Activity act = getActivity();
		// With no host activity, attach is skipped and the controller stays unattached for this
		// view.
		if (act != null){
			Display display = act.getWindowManager().getDefaultDisplay();
			controller.attach(rootContainer, display);
		}
	}
}
