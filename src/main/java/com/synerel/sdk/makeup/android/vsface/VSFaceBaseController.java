/*
 * Loads face resources for a view and hands them to a subclass to initialize its model, reporting
 * each stage to an optional StateCallback. initView or setResourceProvider start checkResource,
 * which holds one service at a time from VSFaceResourceServiceFactory. Every outcome releases that
 * service and is forwarded only while mViewCreated is true. The subclass ends the sequence through
 * InitModelCallback, which sets mModelInit.
 */
package com.synerel.sdk.makeup.android.vsface;

import android.content.Context;
import android.support.annotation.NonNull;

import com.synerel.sdk.makeup.android.resource.R;
import com.synerel.sdk.makeup.android.util.ViewUtil;
import com.synerel.sdk.makeup.android.vsface.external.ResourceProvider;

public abstract class VSFaceBaseController {

    protected Context mContext;
    protected boolean mViewCreated;
    protected boolean mModelInit;

    private StateCallback mStateCallback;
    private VSFaceResourceService mFaceResourceService;
    private ResourceProvider mResourceProvider;

    /**
     * A listener set after the model is already initialized immediately gets preInitModel then
     * postInitModel(true), the same pair a listener present during loading would have seen.
     */
    public void setStateCallback(StateCallback callback) {
        mStateCallback = callback;
        if (mModelInit && mStateCallback != null) {
            mStateCallback.preInitModel();
            mStateCallback.postInitModel(true);
        }
    }

    /**
     * Loading cannot start before this runs, because checkResource does nothing until mViewCreated
     * is true; an already initialized model is not loaded again.
     */
    protected void initView(@NonNull Context context) {
        mContext = context;
        mViewCreated = true;

        if (!mModelInit) {
            checkResource();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Clearing mViewCreated makes every pending callback path skip its work, and releasing the
     * service stops further delivery from it.
     */
    public void onDestroy() {
        mViewCreated = false;
        mContext = null;
        mModelInit = false;
        releaseFaceResourceService();
    }

    /**
     * When the view already exists this starts loading; if a service is already held,
     * checkResource does nothing and the new provider applies only to a later request.
     */
    public void setResourceProvider(ResourceProvider resourceProvider) {
        mResourceProvider = resourceProvider;
        if (mViewCreated) {
            checkResource();
        }
    }

    protected void checkResource() {
        if (mViewCreated && mFaceResourceService == null) {
            final Context context = mContext;
            mFaceResourceService = VSFaceResourceServiceFactory.factory(context, mResourceProvider);
            mFaceResourceService.getFaceResource(new VSFaceResourceCallback() {
                @Override
                public void onSuccess(@NonNull VSFaceResource makeupInfo) {
                    // Released before the view check so the service is dropped on every outcome
                    // and the field becomes null, letting a later checkResource start a new
                    // request.
                    releaseFaceResourceService();
                    if (mViewCreated) {
                        StateCallback callback = mStateCallback;
                        if (callback != null) {
                            callback.preInitModel();
                        }
                        // The subclass must call onInit or onInitFailed on this callback for
                        // postInitModel to be delivered.
                        onResourceLoaded(context, makeupInfo, new InitModelCallback());
                    }
                }

                @Override
                public void onError(int errNo, String errInfo) {
                    releaseFaceResourceService();
                    if (mViewCreated) {
                        onResourceLoadFailed(context, errNo, errInfo);
                    }
                }

                @Override
                public void onCancel() {
                    releaseFaceResourceService();
                    if (mViewCreated) {
                        onLoadResourceCancel(context);
                    }
                }
            });
        }
    }

    protected void onResourceLoadFailed(@NonNull Context context, int errCode, String errMsg) {
        // Chooses a toast per code, e.g. ERR_NONE_MODEL shares the get-resource message with
        // ERR_NONE_SO, and an unlisted code gets the common message; only the network case shows
        // the service's own text.
        switch (errCode) {
            case VSFaceResourceCallback.ERR_INVALID_NETWORK:
                ViewUtil.showToast(context, errMsg);
                break;
            case VSFaceResourceCallback.ERR_NONE_SO:
            case VSFaceResourceCallback.ERR_NONE_MODEL:
                ViewUtil.showToast(context, R.string.vs_sdk_makeup_get_resource_error);
                break;
            case VSFaceResourceCallback.ERR_SO_LOAD_FAILED:
                ViewUtil.showToast(context, R.string.vs_sdk_makeup_load_resource_error);
                break;
            default:
                ViewUtil.showToast(context, R.string.vs_sdk_makeup_get_resource_common_error);
                break;
        }

        StateCallback callback = mStateCallback;
        if (callback != null) {
            callback.resourceLoadFailed();
        }
    }

    protected void onLoadResourceCancel(@NonNull Context context) {
        StateCallback callback = mStateCallback;
        if (callback != null) {
            callback.resourceCancelLoad();
        }
    }

    protected abstract void onResourceLoaded(@NonNull Context context, @NonNull VSFaceResource resource, @NonNull InitModelCallback callback);

    private void releaseFaceResourceService() {
        if (mFaceResourceService != null) {
            try {
                mFaceResourceService.release();
            } catch (Exception e) {
            }
            mFaceResourceService = null;
        }
    }

    /**
     * Records the outcome in mModelInit, which initView and setStateCallback read, and notifies
     * the listener only while the view exists.
     */
    public class InitModelCallback {
        public void onInit() {
            mModelInit = true;
            if (mViewCreated) {
                StateCallback callback = mStateCallback;
                if (callback != null) {
                    callback.postInitModel(true);
                }
            }
        }

        public void onInitFailed() {
            mModelInit = false;
            if (mViewCreated) {
                StateCallback callback = mStateCallback;
                if (callback != null) {
                    callback.postInitModel(false);
                }
            }
        }
    }

    /**
     * Empty implementations so a caller overrides only the events it needs.
     */
    public static class StateCallbackAdapter implements StateCallback {
        public void preInitModel() {

        }

        public void postInitModel(boolean success) {

        }

        public void resourceCancelLoad() {

        }

        public void resourceLoadFailed() {

        }
    }

    /**
     * preInitModel precedes onResourceLoaded and postInitModel reports its outcome;
     * resourceCancelLoad or resourceLoadFailed ends a load that produced no resource.
     */
    public interface StateCallback {
        void preInitModel();

        void postInitModel(boolean success);

        void resourceCancelLoad();

        void resourceLoadFailed();
    }
}
