package com.britenix.lafaso.sdkwrapper;

import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * The app's activities extend the SDK BaseActivity through this class, as its fragments extend
 * BaseFragment through BaseFragmentWrapper.
 */
public abstract class BaseActivityWrapper extends BaseActivity {
}
