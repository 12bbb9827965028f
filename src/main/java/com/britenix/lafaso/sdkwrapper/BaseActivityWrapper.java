package com.britenix.lafaso.sdkwrapper;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.ui.widget.toolbar.IOSToolbar;

/**
 * The app's activities extend the SDK BaseActivity through this class, as its fragments extend
 * BaseFragment through BaseFragmentWrapper. It hears its IOSToolbar: the back button closes the
 * screen, a screen with menu items handles them.
 */
public abstract class BaseActivityWrapper extends BaseActivity implements IOSToolbar.ToolBarMenuListener {

    @Override
    public void onToolBarMenuSelected(int id) {
    }

    @Override
    public void onToolBarNavigateClicked() {
        finish();
    }
}
