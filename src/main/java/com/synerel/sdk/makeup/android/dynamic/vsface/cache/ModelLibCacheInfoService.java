/*
 * Checks whether the face-detection model files and the native library are already cached, and
 * downloads whichever is missing. getModelLibCacheInfo asks the model cache service and then the
 * lib cache service for a VersionResult. It then posts verifyModelAndLib to the handler. That
 * method reports success, may start a silent Wi-Fi download, or on the first round shows confirm
 * and progress dialogs that download the model and then the lib. Each finished download calls
 * getModelLibCacheInfo again. The Builder picks TensorFlow or SDM file names and cache managers,
 * and prepares the download configurations when download info is given. release stops the tasks,
 * closes the dialogs and blocks further dialogs.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.cache;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.synerel.sdk.makeup.android.dynamic.cache.CacheManager;
import com.synerel.sdk.makeup.android.dynamic.download.FileDownloadConfiguration;
import com.synerel.sdk.makeup.android.dynamic.download.FileDownloadTask;
import com.synerel.sdk.makeup.android.dynamic.download.IDownloadListener;
import com.synerel.sdk.makeup.android.dynamic.download.exceptions.FileDownloadCacheException;
import com.synerel.sdk.makeup.android.dynamic.download.exceptions.FileDownloadHttpConnectException;
import com.synerel.sdk.makeup.android.dynamic.download.exceptions.FileDownloadNotFoundException;
import com.synerel.sdk.makeup.android.dynamic.utils.NetworkState;
import com.synerel.sdk.makeup.android.dynamic.utils.NetworkUtils;
import com.synerel.sdk.makeup.android.dynamic.utils.StreamSizeConvertUtils;
import com.synerel.sdk.makeup.android.dynamic.vsface.cache.filemeta.ModuleFileMeta;
import com.synerel.sdk.makeup.android.dynamic.vsface.cache.filemeta.SDMLibFileMeta;
import com.synerel.sdk.makeup.android.dynamic.vsface.cache.filemeta.SDMModelFileMeta;
import com.synerel.sdk.makeup.android.dynamic.vsface.cache.filemeta.TFModelFileMeta;
import com.synerel.sdk.makeup.android.dynamic.vsface.net.beans.ModelLibDownloadInfo;
import com.synerel.sdk.makeup.android.dynamic.vsface.widgets.ConfirmDialog;
import com.synerel.sdk.makeup.android.dynamic.vsface.widgets.DownloadDialog;
import com.synerel.sdk.makeup.android.resource.R;
import com.synerel.sdk.makeup.android.vsface.VSFaceResourceSoType;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;

/**
 * (Model和lib的缓存操作以及下载)
 */
public class ModelLibCacheInfoService {
    /**
     * Both metas start as the SDM instances; only the model meta is swapped for the TensorFlow
     * one, and the lib meta is always the SDM lib meta.
     */
    private ModuleFileMeta mLibsFileMeta;
    private ModuleFileMeta mModelFileMeta;
    private Context context;

    ////////////////////////////////////////////////////////////////
    // cache info
    // Lib版本信息
    private VersionResult mLibsVersionResult = null;
    /**
     * Built in the constructor from mLibsFileMeta after the switch, so it uses whichever lib meta
     * was chosen.
     */
    private CacheManager mLibsCacheManager;
    // Model版本信息
    private VersionResult mModelVersionResult = null;
    private CacheManager mModelCacheManager;

    /**
     * Set by soType in the constructor; for a type that is neither TensorFlow nor SDM these stay
     * null.
     */
    private String mFaceModelName;
    private String mLandmarksModelName;
    private String[] mRequiredModelsNames;
    /**
     * The single file name the lib cache service looks for.
     */
    private String mRequiredLibName = "libVSFace.so";
    /**
     * Zip names appended to the default download folder to form each configuration's storage path.
     */
    private String mModelStorageName;
    private String mLibStorageName;


    ////////////////////////////////////////////////////////////////
    private ModelLibDownloadInfo mModelLibDownloadInfo;

    ////////////////////////////////////////////////////////////////
    // download
    private FileDownloadConfiguration mLibConfiguration;
    private FileDownloadConfiguration mModelConfiguration;
    /**
     * Filled only when the builder was told not to just read the cache.
     */
    private String mLibUrl;
    private String mModelsUrl;

    ////////////////////////////////////////////////////////////////
    // handler
    private static Handler mHandler = new Handler();

    /**
     * Set by getModelLibCacheInfo and nulled by release; every callback checks it for null, so
     * nothing is reported after release.
     */
    private IVSFaceListener mListener;

    /**
     * Once set by release it is never cleared, and both dialog methods then do nothing.
     */
    private boolean bDestroy = false;
    private CommonCacheService mModelCacheService;
    private CommonCacheService mLibsCacheService;
    private FileDownloadTask mLibDownloadTask;
    private FileDownloadTask mModelDownloadTask;
    private DownloadDialog mDownloadDialog;
    private ConfirmDialog mConfirmDialog;
    /**
     * Denominator for showProgress; set only on the dialog path, so it stays 0 for silent
     * downloads and no percentage is computed.
     */
    private long mDownloadFileSize = 0;
    /**
     * Bytes received by each task, summed in showProgress to give one combined percentage.
     */
    private long mSofarDownloadModelFileSize = 0;
    private long mSofarDownloadLibFileSize = 0;

    /**
     * Allows only one dialog-driven download round; if a file still needs downloading on the next
     * check, the result is error 5002 instead of another round.
     */
    private boolean bFirstVerifyModelAndLib = true;

    /**
     * Model download callbacks: an error maps to a listener error and releases everything;
     * completion hands off to the lib task or re-runs the cache check.
     */
    private IDownloadListener mModelDownloadListener = new IDownloadListener() {
        @Override
        public void onError(Exception ex) {
            onOuterError(ex);
            release();
        }

        @Override
        public void onProgress(long sofar, long total) {
            // Progress is only recorded while a download dialog exists to display it.
            if (mDownloadDialog != null) {
                mSofarDownloadModelFileSize = sofar;
                showProgress();
            }
        }

        @Override
        public void onCompleted(long sofar, long total) {
            // Nulling the finished task keeps release and the cancel button from stopping it
            // again.
            if (mModelDownloadTask != null) {
                mModelDownloadTask.stopDownload();
                mModelDownloadTask = null;
            }

            // The lib task starts only after the model finishes, so on this path the two downloads
            // never run at the same time.
            if (mLibDownloadTask != null) {
                mLibDownloadTask.addListener(mLibDownloadListener);
                mLibDownloadTask.startDownload();
            } else {
                if (mListener != null) {
                    // Re-checks the cache; bFirstVerifyModelAndLib is now false, so the result is
                    // either success or error 5002.
                    getModelLibCacheInfo(mListener);
                }
            }
        }
    };

    /**
     * Lib download callbacks; the lib is last in the chain, so completion goes straight back to
     * the cache check.
     */
    private IDownloadListener mLibDownloadListener = new IDownloadListener() {
        @Override
        public void onError(Exception ex) {
            onOuterError(ex);
            release();
        }

        @Override
        public void onProgress(long sofar, long total) {
            if (mDownloadDialog != null) {
                mSofarDownloadLibFileSize = sofar;
                showProgress();
            }
        }

        @Override
        public void onCompleted(long sofar, long total) {
            if (mLibDownloadTask != null) {
                mLibDownloadTask.stopDownload();
                mLibDownloadTask = null;
            }

            if (mListener != null) {
                getModelLibCacheInfo(mListener);
            }
        }
    };


    /**
     * The lib lookup is issued only inside the model callback, so both results are stored before
     * verifyModelAndLib runs on the handler. A second call replaces the stored listener.
     */
    public void getModelLibCacheInfo(final IVSFaceListener listener) {
        mListener = listener;
        mModelCacheService.getVersionResult(new VersionResult.IVersionResult() {
            @Override
            public void callback(VersionResult versionResult) {
                mModelVersionResult = versionResult;
                mLibsCacheService.getVersionResult(new VersionResult.IVersionResult() {
                    @Override
                    public void callback(VersionResult versionResult) {
                        mLibsVersionResult = versionResult;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                verifyModelAndLib();
                            }
                        });
                    }
                });
            }
        });
    }

    private void verifyModelAndLib() {
        // A versionInfo of 1 marks a part to download; when neither part has it, success is
        // reported before any background download starts.
        if (mModelVersionResult.versionInfo != 1 && mLibsVersionResult.versionInfo != 1) {
            if (mListener != null) {
                mListener.onSuccess(mModelVersionResult, mLibsVersionResult);
            }

            // A silent download is tried only when download info was configured and the network
            // state is WIFI.
            if (mModelLibDownloadInfo != null) {
                // 自动下载
                NetworkState networkState = NetworkUtils.getNetworkState(context);
                if (NetworkState.WIFI == networkState) {
                    // At most one task is created here. The model task is made when its
                    // versionInfo is not 3; otherwise the lib task is made when its versionInfo is
                    // not 3. If both are 3, startDownload finds no task.
                    if (mModelVersionResult.versionInfo != 3) {
                        try {
                            mModelDownloadTask = FileDownloadTask.getInstance(mModelConfiguration);
                        } catch (Exception e) {
                            // A failed getInstance is only printed, leaving the task null so
                            // startDownload skips it.
                            e.printStackTrace();
                        }
                    } else if (mLibsVersionResult.versionInfo != 3) {
                        // 下载lib
                        try {
                            mLibDownloadTask = FileDownloadTask.getInstance(mLibConfiguration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 网络可用才启动
                    startDownload(true, null);
                }
            }
        } else if (mModelLibDownloadInfo == null) {
            if (mListener != null) {
                mListener.onError(5008, "\u7f13\u5b58\u6587\u4ef6\u4e0d\u5b58\u5728");
            }
        } else if (!bFirstVerifyModelAndLib) {
            if (mListener != null) {
                mListener.onError(5002, "\u83b7\u53d6\u7f13\u5b58\u6587\u4ef6\u5f02\u5e38");
            }
            release();
        } else {
            // The flag is cleared before any download starts, so the check run after completion
            // cannot open another round.
            bFirstVerifyModelAndLib = false;
            if (mModelVersionResult.versionInfo == 1 && mLibsVersionResult.versionInfo == 1) {
                try {
                    // The total is the sum of both advertised sizes; for example, 3,000,000 +
                    // 2,000,000 gives 5,000,000 bytes, which also feeds the progress percentage.
                    mDownloadFileSize = mModelLibDownloadInfo.algorithm.fileSize + mModelLibDownloadInfo.model.fileSize;
                    mLibDownloadTask = FileDownloadTask.getInstance(mLibConfiguration);
                    mModelDownloadTask = FileDownloadTask.getInstance(mModelConfiguration);
                    String strSize = StreamSizeConvertUtils.getSizeFormat(mDownloadFileSize);
                    startDownload(false, strSize);
                } catch (Exception e) {
                    // If any step throws, no dialog is shown and the listener gets no callback.
                    e.printStackTrace();
                }
            } else if (mModelVersionResult.versionInfo == 1) {
                // 下载model
                try {
                    mDownloadFileSize = mModelLibDownloadInfo.model.fileSize;
                    String strSize = StreamSizeConvertUtils.getSizeFormat(mDownloadFileSize);
                    mModelDownloadTask = FileDownloadTask.getInstance(mModelConfiguration);
                    startDownload(false, strSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mLibsVersionResult.versionInfo == 1) {
                // 下载lib
                try {
                    mDownloadFileSize = mModelLibDownloadInfo.algorithm.fileSize;
                    String strSize = StreamSizeConvertUtils.getSizeFormat(mDownloadFileSize);
                    mLibDownloadTask = FileDownloadTask.getInstance(mLibConfiguration);
                    startDownload(false, strSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Silent mode starts every non-null task at once. Dialog mode branches on the network state:
     * WIFI opens the progress dialog, MOBILE asks for confirmation first, and any other state
     * reports 5000. downloadSize is used only for dialog text.
     */
    private void startDownload(boolean isAutoDownload, String downloadSize) {
        // 自动下载不显示进度
        if (isAutoDownload) {
            if (mLibDownloadTask != null) {
                mLibDownloadTask.startDownload();
            }

            if (mModelDownloadTask != null) {
                mModelDownloadTask.startDownload();
            }
        } else {
            NetworkState networkState = NetworkUtils.getNetworkState(context);
            switch (networkState) {
                case WIFI:
                    showDownloadDialog(downloadSize);
                    break;

                case MOBILE:
                    showConfirmDialog(downloadSize);
                    break;

                default:
                    if (mListener != null) {
                        mListener.onError(5000, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528");
                    }
                    break;
            }
        }
    }

    /**
     * Replaces any showing confirm dialog. It cannot be dismissed by back or outside touch, so
     * only its two buttons close it: left reports onCancel, and right opens the progress dialog
     * with the same size text.
     */
    private void showConfirmDialog(final String fileSize) {
        if (!bDestroy) {
            if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
            }

            mConfirmDialog = new ConfirmDialog(context);
            mConfirmDialog.setCancelable(false);
            mConfirmDialog.show();
            mConfirmDialog.setLeftBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfirmDialog.dismiss();
                    mConfirmDialog = null;
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                }
            });

            mConfirmDialog.setRightBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfirmDialog.dismiss();
                    mConfirmDialog = null;

                    showDownloadDialog(fileSize);
                }
            });
            // The "_" placeholder in the resource string becomes the size in full-width
            // parentheses, such as "（S）" for size text S, or is removed when the size is null or
            // empty.
            String baseFormatStr = context.getResources().getString(R.string.sdk_makeup_dynamic_confirm_download_content);
            if (!TextUtils.isEmpty(fileSize)) {
                baseFormatStr = baseFormatStr.replace("_", "（" + fileSize + "）");
            } else {
                baseFormatStr = baseFormatStr.replace("_", "");
            }
            mConfirmDialog.setContentText(baseFormatStr);
        }
    }

    /**
     * Replaces any showing progress dialog and starts the model task if there is one, otherwise
     * the lib task. Cancel reports onCancel and stops both tasks, but does not null them or set
     * bDestroy.
     */
    private void showDownloadDialog(final String fileSize) {
        if (!bDestroy) {
            if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                mDownloadDialog.dismiss();
                mDownloadDialog = null;
            }

            mDownloadDialog = new DownloadDialog(context);
            mDownloadDialog.setCancelable(false);
            mDownloadDialog.show();

            String baseFormatStr = context.getResources().getString(R.string.sdk_makeup_dynamic_download_model_content);
            if (!TextUtils.isEmpty(fileSize)) {
                baseFormatStr = baseFormatStr.replace("_", "（" + fileSize + "）");
            } else {
                baseFormatStr = baseFormatStr.replace("_", "");
            }
            mDownloadDialog.setDownloadFileSize(baseFormatStr);
            // Left blank until the first onProgress fills in a percentage.
            mDownloadDialog.setProgressText("");
            mDownloadDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDownloadDialog.dismiss();
                    mDownloadDialog = null;
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                    if (mLibDownloadTask != null) {
                        mLibDownloadTask.stopDownload();
                    }
                    if (mModelDownloadTask != null) {
                        mModelDownloadTask.stopDownload();
                    }

                }
            });

            // Downloads start only after mDownloadDialog is assigned, so the first onProgress
            // already sees a dialog to update.
            if (mModelDownloadTask != null) {
                mModelDownloadTask.addListener(mModelDownloadListener);
                mModelDownloadTask.startDownload();
            } else {
                if (mLibDownloadTask != null) {
                    mLibDownloadTask.addListener(mLibDownloadListener);
                    mLibDownloadTask.startDownload();
                }
            }
        }
    }

    /**
     * Maps a download failure to a listener error code. The instanceof checks run in order, and
     * any other exception is reported as 5000 when the network is unconnected, or as 5007 with the
     * exception message otherwise. Nothing is reported once the listener is null.
     */
    private void onOuterError(Exception ex) {
        if (mListener != null) {
            if (ex instanceof SocketTimeoutException) {
                mListener.onError(5006, "\u5f53\u524d\u7f51\u7edc\u72b6\u51b5\u4e0d\u4f73");
            } else if (ex instanceof FileDownloadCacheException) {
                mListener.onError(5003, "\u6267\u884c\u7f13\u5b58\u65f6\u53d1\u751f\u5f02\u5e38");
            } else if (ex instanceof FileDownloadNotFoundException) {
                mListener.onError(5001, "\u4e0b\u8f7d\u6587\u4ef6\u88ab\u5220\u9664");
            } else if (ex instanceof FileDownloadHttpConnectException) {
                FileDownloadHttpConnectException e = (FileDownloadHttpConnectException) ex;
                int nRespCode = e.getCode();
                if (nRespCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    mListener.onError(5005, "\u670d\u52a1\u7aef\u6587\u4ef6\u4e0d\u5b58\u5728");
                } else {
                    mListener.onError(5005, "\u670d\u52a1\u7aef\u6587\u4ef6\u4e0d\u5b58\u5728");
                }
            } else {
                if (NetworkUtils.getNetworkState(context) == NetworkState.UNCONNECTED) {
                    mListener.onError(5000, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528");
                } else {
                    mListener.onError(5007, ex.getMessage());
                }
            }
        }
    }

    /**
     * Clears the listener and sets bDestroy before stopping the tasks, which are stopped but not
     * nulled. Dialogs are closed only if they are currently showing.
     */
    public void release() {
        bDestroy = true;
        mListener = null;
        if (mLibDownloadTask != null) {
            mLibDownloadTask.stopDownload();
        }

        if (mModelDownloadTask != null) {
            mModelDownloadTask.stopDownload();
        }

        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
            mDownloadDialog = null;
        }

        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
            mConfirmDialog = null;
        }
    }

    /**
     * Example: model 1,500,000 plus lib 0 of 5,000,000 gives 0.3, formatted as ".30", parsed to
     * 0.3f, and shown as "30%". The guard skips a zero total and a received count larger than the
     * total.
     */
    private void showProgress() {
        long size = mSofarDownloadModelFileSize + mSofarDownloadLibFileSize;
        if (size >= 0 && mDownloadFileSize > 0 && size <= mDownloadFileSize) {
            DecimalFormat df = new DecimalFormat(".00");
            String progress = df.format(1.0 * size / mDownloadFileSize);
            float progressF = Float.valueOf(progress);
            int nProgress = Math.round(progressF * 100);
            String show = nProgress + "%";
            mDownloadDialog.setProgressText(show);
        }
    }

    /**
     * Private; instances come only from Builder.build, which has already checked the download info
     * when it is needed.
     */
    private ModelLibCacheInfoService(Builder builder) {
        context = builder.context;
        mModelFileMeta = SDMModelFileMeta.getInstance();
        mLibsFileMeta = SDMLibFileMeta.getInstance();
        VSFaceResourceSoType type = builder.soType;

        switch (type) {
            case TensorFlow:
                mModelFileMeta = TFModelFileMeta.getInstance();
                mLibsFileMeta = SDMLibFileMeta.getInstance();
                mModelCacheManager = CacheUtils.getTFModelCacheManager(context);
                mFaceModelName = "syn_cbl_minimal.pb";
                mLandmarksModelName = "tcdcn_cbl68_minimal.pb";
                mModelStorageName = "facemodeltf.zip";
                mLibStorageName = "facelibstf.zip";
                break;

            case SDM:
                mModelCacheManager = CacheUtils.getSDMModelCacheManager(context);
                mFaceModelName = "haar_cascade_train_alt2.xml";
                mLandmarksModelName = "PCA-SDM-model4.bin";
                mModelStorageName = "facemodelsdm.zip";
                mLibStorageName = "facelibssdm.zip";
                break;

            default:
                break;
        }

        // The lib cache manager is built after the switch so it uses the final lib meta.
        mLibsCacheManager = CacheUtils.getLibCacheManager(context, mLibsFileMeta);
        mRequiredModelsNames = new String[]{
                mFaceModelName,
                mLandmarksModelName
        };

        // Each cache service is given its required file names, meta and cache manager;
        // getModelLibCacheInfo queries the model service first and then the lib service.
        mModelCacheService = CommonCacheService.getInstance(mRequiredModelsNames, mModelFileMeta, mModelCacheManager);
        mLibsCacheService = CommonCacheService.getInstance(new String[]{mRequiredLibName}, mLibsFileMeta, mLibsCacheManager);

        // build() guarantees that download info is present and valid here, so its algorithm and
        // model entries can be read directly.
        if (!builder.bOnlyGetModelLib) {
            mModelLibDownloadInfo = builder.mModelLibDownloadInfo;
            mLibUrl = mModelLibDownloadInfo.algorithm.fileUrl;
            mModelsUrl = mModelLibDownloadInfo.model.fileUrl;

            mLibConfiguration = FileDownloadConfiguration.getInstance();
            mLibConfiguration.setUrl(mLibUrl);
            // Lib and model zips go to separate names in the same default download folder.
            mLibConfiguration.setStoragePath(FileDownloadConfiguration.getDefaultDownloadFolder() + File.separator + mLibStorageName);
            mLibConfiguration.setCacheManager(mLibsCacheManager);
            mLibConfiguration.setFileMeta(mLibsFileMeta);
            mLibConfiguration.setMD5(mModelLibDownloadInfo.algorithm.md5);

            mModelConfiguration = FileDownloadConfiguration.getInstance();
            mModelConfiguration.setUrl(mModelsUrl);
            mModelConfiguration.setStoragePath(FileDownloadConfiguration.getDefaultDownloadFolder() + File.separator + mModelStorageName);
            mModelConfiguration.setCacheManager(mModelCacheManager);
            mModelConfiguration.setFileMeta(mModelFileMeta);
            mModelConfiguration.setMD5(mModelLibDownloadInfo.model.md5);

            // The advertised modified times are stored on the file metas the configurations also
            // hold.
            mLibsFileMeta.setLastModify(mModelLibDownloadInfo.algorithm.modifiedTime);
            mModelFileMeta.setLastModify(mModelLibDownloadInfo.model.modifiedTime);
        }
        FileDownloadTask.clearAllTask();
    }

    /**
     * bOnlyGetModelLib defaults to true, so any download info is ignored unless
     * setOnlyGetModelLib(false) is called.
     */
    public static class Builder {
        private Context context;
        private ModelLibDownloadInfo mModelLibDownloadInfo;
        private boolean bOnlyGetModelLib = true;
        private VSFaceResourceSoType soType;

        public Builder(Context context, VSFaceResourceSoType soType) {
            this.context = context;
            this.soType = soType;
        }

        public Builder setOnlyGetModelLib(boolean onlyGetModelLib) {
            bOnlyGetModelLib = onlyGetModelLib;
            return this;
        }

        public Builder setModelLibDownloadInfo(ModelLibDownloadInfo mModelLibDownloadInfo) {
            this.mModelLibDownloadInfo = mModelLibDownloadInfo;
            return this;
        }

        /**
         * When downloads are enabled, throws NullPointerException if the download info is missing
         * or fails isValid.
         */
        public ModelLibCacheInfoService build() {
            if (!bOnlyGetModelLib) {
                if (mModelLibDownloadInfo == null || !mModelLibDownloadInfo.isValid()) {
                    throw new NullPointerException("mModelLibDownloadInfo  must not null and must have valid value");
                }
            }
            return new ModelLibCacheInfoService(this);
        }
    }
}
