package com.synerel.sdk.custom;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * A module's adapter creator: the creator the app registered for the module is asked first, the
 * module's own adapters serve the types it leaves out.
 */
public abstract class DelegatingAdapterCreator implements ISDKAdapterCreator {

    /** The app's creator for this module, or null. */
    protected abstract ISDKAdapterCreator getCustomCreator();

    public abstract BaseAdapter createDefaultAdapter(Context context, SDKAdapterType type);

    @SuppressWarnings("unchecked")
    @Override
    public <T> T createAdapter(Context context, SDKAdapterType type) {
        T adapter = null;
        ISDKAdapterCreator adapterCreator = getCustomCreator();
        if (adapterCreator != null) {
            adapter = adapterCreator.createAdapter(context, type);
        }
        if (adapter == null) {
            adapter = (T) createDefaultAdapter(context, type);
        }
        return adapter;
    }
}
