/*
 * Base for services that find the native face library and model files, validate them, load the
 * library and report through a VSFaceResourceCallback. A subclass's getFaceResource obtains the
 * two directories and calls performResultOk, performResultError or performResultCancel from any
 * thread. Each of these re-posts itself to the main looper and re-checks the released flag before
 * delivering. Model file names are fixed at construction from the configured model family. release
 * is one-shot under the instance lock and calls onReleased so subclasses can stop their own work.
 */
package com.synerel.sdk.makeup.android.vsface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.synerel.sdk.makeup.base.io.FileUtils;
import com.synerel.sdk.makeup.base.logging.VSLogger;

import java.io.File;

/**
 * {@link VSFaceResourceCallback} will be delivered on main-thread.
 * <p>
 * After this service is released, delivering stops.
 * </p>
 *
 * @see #getFaceResource(VSFaceResourceCallback)
 */
public abstract class VSFaceResourceService {

    private final Context mContext;
    /**
     * Not final because release clears it.
     */
    private Context mActivityContext;
    private final String mSdkName;
    private final String mSdkVersion;
    private final String mFaceModelName;
    private final String mLandmarksModelName;
    private final String mSoFileName;
    private final VSFaceResourceSoType mSoType;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Message for each known error code, passed as errInfo; a code not in the map gives null.
     */
    private final SparseArray<String> mErrMap = new SparseArray<String>();
    private boolean mIsReleased;

    protected VSFaceResourceService(Context context, String sdkName, String sdkVersion) {
        mErrMap.put(VSFaceResourceCallback.ERR_UNKNOWN, VSFaceResourceCallback.MSG_UNKNOWN);
        mErrMap.put(VSFaceResourceCallback.ERR_INVALID_NETWORK, VSFaceResourceCallback.MSG_INVALID_NETWORK);
        mErrMap.put(VSFaceResourceCallback.ERR_NONE_SO, VSFaceResourceCallback.MSG_NONE_SO);
        mErrMap.put(VSFaceResourceCallback.ERR_NONE_MODEL, VSFaceResourceCallback.MSG_NONE_MODEL);
        mErrMap.put(VSFaceResourceCallback.ERR_SO_LOAD_FAILED, VSFaceResourceCallback.MSG_SO_LOAD_FAILED);

        mActivityContext = context;
        // The application context is kept for the service's lifetime, while the activity context
        // is dropped on release.
        mContext = context.getApplicationContext();
        mSdkName = sdkName;
        mSdkVersion = sdkVersion;

        // Read once, so later config changes do not affect this instance; e.g. TensorFlow selects
        // the two .pb models and SDM takes the default branch.
        mSoType = VSFaceResourceConfig.sSoType;
        switch (mSoType) {
            case TensorFlow:
                mFaceModelName = "syn_cbl_minimal.pb";
                mLandmarksModelName = "tcdcn_cbl68_minimal.pb";
                break;
            default:
                mFaceModelName = "haar_cascade_train_alt2.xml";
                mLandmarksModelName = "PCA-SDM-model4.bin";
                break;
        }
        mSoFileName = "libVSFace.so";
    }

    /**
     * @return Returns the application context.
     */
    @NonNull
    protected final Context getContext() {
        return mContext;
    }

    /**
     * @return Returns the activity context. Don't hold an activity context for static fields or static inner classes.
     */
    @Nullable
    protected final Context getActivityContext() {
        return mActivityContext;
    }

    protected final String getSdkName() {
        return mSdkName;
    }

    protected final String getSdkVersion() {
        return mSdkVersion;
    }

    protected String getFaceModelName() {
        return mFaceModelName;
    }

    protected String getLandmarksModelName() {
        return mLandmarksModelName;
    }

    protected String getSoFileName() {
        return mSoFileName;
    }

    protected VSFaceResourceSoType getSoType() {
        return mSoType;
    }

    /**
     * Subclasses returning false skip the library checks and load, and the resulting
     * VSFaceResource has a null library path.
     */
    protected boolean hasExternalSo() {
        return true;
    }

    /**
     * Gets the makeup resources.
     *
     * @param callback {@link VSFaceResourceCallback}. Can be {@code null}.
     */
    public abstract void getFaceResource(VSFaceResourceCallback callback);

    /**
     * Checks run in order: library directory, model directory, library file, loading it, then both
     * model files, each failure giving an error code; e.g. an existing library directory without
     * libVSFace.so yields ERR_NONE_SO.
     */
    protected final void performResultOk(final File soDir, final File modelDir, final VSFaceResourceCallback callback) {
        if (!isReleased()) {
            if (callback != null) {
                // Off the main thread the same call is posted to the main looper, and the released
                // check is repeated when it runs so a release in between drops the result.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            performResultOk(soDir, modelDir, callback);
                        }
                    });
                } else if (!isReleased()) {
                    if (hasExternalSo() && !FileUtils.exists(soDir)) {
                        performResultError(callback, VSFaceResourceCallback.ERR_NONE_SO);
                    } else if (!FileUtils.exists(modelDir)) {
                        performResultError(callback, VSFaceResourceCallback.ERR_NONE_MODEL);
                    } else {
                        String soFilePath = null;
                        if (hasExternalSo()) {
                            File soFile = new File(soDir, mSoFileName);
                            if (!FileUtils.exists(soFile)) {
                                performResultError(callback, VSFaceResourceCallback.ERR_NONE_SO);
                                return;
                            }
                            soFilePath = soFile.getAbsolutePath();
                            try {
                                // Throwable is caught because a failed native load raises an Error
                                // such as UnsatisfiedLinkError, which a catch of Exception would
                                // miss.
                                System.load(soFilePath);
                            } catch (Throwable e) {
                                VSLogger.error("load dynamic so failed", e);
                                performResultError(callback, VSFaceResourceCallback.ERR_SO_LOAD_FAILED);
                                return;
                            }
                        }

                        File faceModeFile = new File(modelDir, mFaceModelName);
                        File landmarksModeFile = new File(modelDir, mLandmarksModelName);
                        // Both files must exist; either one missing reports ERR_NONE_MODEL rather
                        // than a partial resource.
                        if (FileUtils.exists(faceModeFile) && FileUtils.exists(landmarksModeFile)) {
                            callback.onSuccess(new VSFaceResource(soFilePath, faceModeFile.getAbsolutePath(),
                                    landmarksModeFile.getAbsolutePath()));
                        } else {
                            performResultError(callback, VSFaceResourceCallback.ERR_NONE_MODEL);
                        }
                    }
                }
            }
        }
    }

    protected final void performResultError(final VSFaceResourceCallback callback, final int errNo) {
        if (!isReleased()) {
            if (callback != null) {
                // Same thread hand-off and second released check as performResultOk.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            performResultError(callback, errNo);
                        }
                    });
                } else if (!isReleased()) {
                    callback.onError(errNo, mErrMap.get(errNo));
                }
            }
        }
    }

    /**
     * Cancel follows the same hand-off; the callback learns of it only if the service is not yet
     * released.
     */
    protected final void performResultCancel(final VSFaceResourceCallback callback) {
        if (!isReleased()) {
            if (callback != null) {
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            performResultCancel(callback);
                        }
                    });
                } else if (!isReleased()) {
                    callback.onCancel();
                }
            }
        }
    }

    protected abstract void onReleased();

    /**
     * Releases all resources.
     */
    public final synchronized void release() {
        if (!mIsReleased) {
            mActivityContext = null;
            mIsReleased = true;
            onReleased();
        }
    }

    /**
     * Synchronized so worker threads see the flag written by release.
     */
    protected final synchronized boolean isReleased() {
        return mIsReleased;
    }
}
