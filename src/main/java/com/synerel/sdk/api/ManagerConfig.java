/*
 * Holds the network layer of type T, a registry of error handlers keyed by status code, an
 * optional log uploader and a route-statistics flag. handleError looks up the handlers registered
 * for the status code and calls a copy of that list. Any DisposableErroHandle that returns true is
 * unregistered. After that, the status always goes to the uploader, even when no handler is
 * registered for the code.
 */
package com.synerel.sdk.api;

import android.util.SparseArray;

import java.util.ArrayList;


public class ManagerConfig<T> {
    /**
     * Only exactly 200 counts as success; for example, 201 and 204 do not.
     */
    public static boolean isAPISuccessCode(int code) {
        return 200 == code;
    }

    private IApiErroHandle mErroUpLoader;
    /**
     * Each list is keyed by status code, with an initial capacity of 4; register and handleError
     * lock on this object.
     */
    private SparseArray<ArrayList<IApiErroHandle>> mErrorHandle = new SparseArray<>(4);
    private T mNetApi;
    private boolean mEnableRouteStatistics;

    public void registerErrorHandle(int status, IApiErroHandle handler) {
        synchronized (mErrorHandle) {
            ArrayList<IApiErroHandle> errorHandles = mErrorHandle.get(status);
            if (errorHandles == null) {
                errorHandles = new ArrayList<>();
            }
            // A repeated registration of the same handler is ignored, so each handler is called at
            // most once per status.
            if (!errorHandles.contains(handler)) {
                errorHandles.add(handler);
            }
            mErrorHandle.put(status, errorHandles);
        }
    }

    public void handleError(VipAPIStatus status) {
        synchronized (mErrorHandle) {
            ArrayList<IApiErroHandle> tempErroHandles = mErrorHandle.get(status.getCode());
            if (null != tempErroHandles) {
                // iterate over a copy: disposable handlers are removed from the list while looping
                for (IApiErroHandle handle : new ArrayList<>(tempErroHandles)) {
                    if (handle.handleError(status)) {
                        if (handle instanceof DisposableErroHandle) {
                            // Example: a disposable handler registered for 401 that returns true
                            // is removed here, so the next 401 no longer reaches it.
                            unreisterErrorHandle(status.getCode(), handle);
                        }
                    }
                }
            }
        }
        // Runs outside the lock and for every status, whether or not any handler claimed it.
        sendApiLog(status);
    }

    public void sendApiLog(VipAPIStatus status) {
        if (mErroUpLoader != null) {
            mErroUpLoader.sendApiLog(status);
        }
    }

    /**
     * Removes one handler, and does nothing if the handler is absent; the list stays in place even
     * when it becomes empty.
     */
    public void unreisterErrorHandle(int status, IApiErroHandle handler) {
        ArrayList<IApiErroHandle> tempErroHandles = mErrorHandle.get(status);
        if (null != tempErroHandles && tempErroHandles.contains(handler)) {
            tempErroHandles.remove(handler);
        }
    }

    /**
     * Drops every handler registered for this status at once.
     */
    public void unreisterErrorHandle(int status) {
        mErrorHandle.remove(status);
    }

    public T getNetApi() {
        return mNetApi;
    }

    public void setNetApi(T netApi) {
        mNetApi = netApi;
    }

    public void setApiErroLogUpLoader(IApiErroHandle upLoader) {
        this.mErroUpLoader = upLoader;
    }

    public boolean isEnableRouteStatistics() {
        return mEnableRouteStatistics;
    }

    public void setEnableRouteStatistics(boolean enableRouteStatistics) {
        this.mEnableRouteStatistics = enableRouteStatistics;
    }
}
