/*
 * Gives a fragment activity-style helpers by forwarding them to its host activity, plus view
 * lookups through ViewHolderUtil and a color lookup. The calls that use getActivity() need the
 * fragment to be attached to an activity.
 */
package com.britenix.lafaso.sdkwrapper;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.customui.fragment.BaseFragment;

public abstract class BaseFragmentWrapper extends BaseFragment implements View.OnClickListener {
    /**
     * Empty default, so subclasses override it only when they register this fragment as a click
     * listener.
     */
    @Override
    public void onClick(View view) {

    }

    public void finish() {
        getActivity().finish();
    }

    public void runOnUiThread(Runnable action) {
        getActivity().runOnUiThread(action);
    }

    public Application getApplication() {
        return getActivity().getApplication();
    }

    /**
     * Searches inside mRootView, a field of the base class. The generic return type lets callers
     * assign the result without a cast.
     */
    protected <R extends View> R findViewById(int id) {
        return ViewHolderUtil.get(mRootView, id);
    }

    protected <R extends View> R findViewById(View parent, int id) {
        return ViewHolderUtil.get(parent, id);
    }

    protected int getColor(int resid) {
        return getResources().getColor(resid);
    }

    protected Intent getIntent() {
        return getActivity().getIntent();
    }
}
