/*
 * Serves the face resource through an externally supplied ResourceProvider: it asks for the
 * resource's status, then reports an existing copy, or downloads it. The download starts at once
 * on Wi-Fi, after a confirmation dialog on mobile data, and in any other network state the request
 * ends with an error. Provider callbacks become messages for a main-thread Handler, which drives
 * the progress dialog and delivers the outcome to the stored VSFaceResourceCallback. A fallback
 * ResFileInfo recorded before a download lets errors and cancellation still deliver an older local
 * path. The AtomicBoolean flags coordinate cancellation between user taps, release and provider
 * callbacks.
 */
package com.synerel.sdk.makeup.android.vsface.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.synerel.sdk.makeup.android.dynamic.utils.NetworkState;
import com.synerel.sdk.makeup.android.dynamic.utils.NetworkUtils;
import com.synerel.sdk.makeup.android.dynamic.vsface.widgets.ConfirmDialog;
import com.synerel.sdk.makeup.android.dynamic.vsface.widgets.DownloadDialog;
import com.synerel.sdk.makeup.android.vsface.VSFaceResourceCallback;
import com.synerel.sdk.makeup.android.vsface.VSFaceResourceService;
import com.synerel.sdk.makeup.android.vsface.common.VSFaceDialogHelper;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 对外的资源服务类。
 */
public class ExternalResourceService extends VSFaceResourceService implements ResourceStatusCallback,
    ResourceDownloadCallback
{
    /**
     * Resource type id given to MakeupResource, whose equality and hash depend only on this id.
     */
    private final int TYPE_MAKEUP_RESOURCE = 5;
    /**
     * Message codes for mHandler; the payload travels in msg.obj as ResFileInfo, Progress or
     * ResStateExtra.
     */
    private final int MSG_SHOW_DOWNLOAD_DIALOG = 0;
    private final int MSG_PROGRESS = 1;
    private final int MSG_COMPLETION = 2;
    private final int MSG_ERROR = 3;

    private VSFaceResourceCallback mFaceInfoCallback;

    /**
     * Bound to the main looper so dialog work and result delivery run on the UI thread whatever
     * thread the provider calls back on; exceptions inside a message are printed and do not
     * propagate.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                switch (msg.what)
                {
                case MSG_SHOW_DOWNLOAD_DIALOG:
                    showDownloadDialog((ResFileInfo)msg.obj);
                    break;
                case MSG_PROGRESS:
                {
                    Progress progress = (Progress)msg.obj;
                    if(null != progress)
                    {
                        VSFaceDialogHelper.showDownloadProgress(mDownloadDialog,progress.receivedSize,progress.totalSize);
                    }
                    break;
                }
                case MSG_COMPLETION:
                {
                    ResFileInfo resFileInfo = (ResFileInfo)msg.obj;
                    if(null != resFileInfo)
                    {
                        // A completion without a path delivers nothing, and one arriving after
                        // cancelDownload is dropped because cancelDownload has already delivered a
                        // fallback or cancel result.
                        if(null != resFileInfo.path && !mCanceled.get())
                        {
                            performOnDownloaded(resFileInfo.path);
                        }
                    }
                    hideDownloadDialog();
                    break;
                }
                case MSG_ERROR:
                    ResStateExtra stateExtra = (ResStateExtra)msg.obj;
                    // Defaults used when the provider reports an error without a ResStateExtra.
                    int code = -1;
                    String msgerr = "";
                    if(null != stateExtra)
                    {
                        code = stateExtra.code;
                        msgerr = stateExtra.msg;
                    }

                    performOnError(code,msgerr);

                    hideDownloadDialog();

                    break;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    private ConfirmDialog mConfirmDialog;
    private DownloadDialog mDownloadDialog;

    private ResourceProvider mResourceProvider;

    /**
     * Set once the user accepts the mobile-data prompt, so later mobile downloads on this instance
     * skip the dialog.
     */
    private boolean mIsConfirmed;

    /**
     * mCanceled is never reset, so cancelDownload acts at most once per instance.
     */
    private AtomicBoolean mDownloading = new AtomicBoolean(false);
    private AtomicBoolean mCanceled = new AtomicBoolean(false);

    /**
     * The single resource descriptor this service checks, downloads and cancels.
     */
    private final MakeupResource mAllResource;
    /**
     * Result to deliver instead of failing when a download errors, is cancelled or cannot start;
     * null means the error or cancel is reported.
     */
    private ResFileInfo mFallbackResFileInfo;

    public ExternalResourceService(Context context, String sdkName, String sdkVersion,
                                   ResourceProvider resourceProvider) {
        super(context, sdkName, sdkVersion);
        mAllResource = new MakeupResource(TYPE_MAKEUP_RESOURCE, sdkName, sdkVersion);
        mResourceProvider = resourceProvider;
    }

    @Override
    public void getFaceResource(VSFaceResourceCallback callback)
    {
        // Every later result, error or cancellation of this request goes to this stored callback.
        mFaceInfoCallback = callback;

        if(null == mResourceProvider)
        {
            // Without a provider the request fails at once with code -100000, or with the fallback
            // if one was already recorded.
            performOnError(-100000);
        }
        else
        {
            // 检查资源状态
            mResourceProvider.checkResource(mAllResource, this);
        }
    }

    /**
     * Clears the callback reference and, if a download is running, asks the provider to cancel it
     * before dropping the provider.
     */
    @Override
    protected void onReleased()
    {
        if(null != mFaceInfoCallback)
        {
            mFaceInfoCallback = null;
        }

        if(null != mResourceProvider)
        {
            if(mDownloading.get())
            {
                mDownloading.set(false);
                mResourceProvider.cancelDownloadResource(mAllResource);
            }
            mResourceProvider = null;
        }
    }

    /**
     * Exist posts the completion at once. UpdateAvailable keeps the current info as fallback,
     * while MustUpdate and NotExist keep none, so a failure is reported and the prompt shows no
     * size.
     */
    @Override
    public void onResourceStatusResult(MakeupResource resource, ResourceStatus resourceStatus, ResFileInfo resFileInfo)
    {
        if(null != resourceStatus)
        {
            ResFileInfo resInfo = null;
            switch (resourceStatus)
            {
            case Exist:
                Message.obtain(mHandler, MSG_COMPLETION, resFileInfo).sendToTarget();
                return;
            case MustUpdate:
                break;
            case UpdateAvailable:
                resInfo = resFileInfo;
                break;
            case NotExist:
            default:
                break;
            }

            if(null != mResourceProvider)
            {
                // Wi-Fi downloads without asking, mobile data needs consent, and any other state
                // ends with code -100001 unless a fallback applies.
                NetworkState networkState = NetworkUtils.getNetworkState(getContext());
                switch (networkState)
                {
                case WIFI:
                    downloadUseOldIfFailed(resInfo);
                    break;
                case MOBILE:
                    checkConfirm(resInfo);
                    break;
                default:
                    // Recorded before performOnError so an UpdateAvailable resource is still
                    // delivered from its existing path in this case.
                    mFallbackResFileInfo = resInfo;
                    performOnError(-100001);
                    break;
                }
            }

        }
    }

    /**
     * The fallback is recorded before the download starts so a later error or cancel can deliver
     * it; progress arrives through onStateChanged and onProgressUpdate.
     */
    private void downloadUseOldIfFailed(ResFileInfo resFileInfo)
    {
        if (null != mResourceProvider) {
            // 开始下载
            mFallbackResFileInfo = resFileInfo;

            mDownloading.set(true);
            mResourceProvider.downloadResource(mAllResource, this);
        }
    }


    /**
     * May run on a provider thread, so it only forwards to mHandler; states other than the three
     * constants are ignored.
     */
    @Override
    public void onStateChanged(MakeupResource makeupResource, int state, ResStateExtra extra, ResFileInfo resFileInfo)
    {
        switch (state)
        {
        case STATE_START:
            Message.obtain(mHandler, MSG_SHOW_DOWNLOAD_DIALOG, resFileInfo).sendToTarget();
            break;
        case STATE_COMPLETION:
            Message.obtain(mHandler, MSG_COMPLETION, resFileInfo).sendToTarget();
            break;
        case STATE_ERROR:
            Message.obtain(mHandler, MSG_ERROR, extra).sendToTarget();
            break;

        }
    }

    @Override
    public void onProgressUpdate(MakeupResource makeupResource, long progress, long total)
    {
        // A new Progress per update keeps each queued message's counts separate from later
        // updates.
        Message.obtain(mHandler, MSG_PROGRESS, new Progress(progress, total)).sendToTarget();
    }

    private void performOnDownloaded(File modelDir) {

        performResultOk(modelDir,modelDir,mFaceInfoCallback);

    }

    /**
     * With a fallback, an error becomes a success using the fallback path; otherwise the base
     * class reports the code.
     */
    private void performOnError(int code)
    {
        if (null != mFallbackResFileInfo)
        {
            performOnDownloaded(mFallbackResFileInfo.path);
        } else
        {
            performResultError(mFaceInfoCallback, code);
        }
    }

    /**
     * Same fallback rule, but passes the provider's own code and message straight to the callback,
     * and does nothing once the callback has been released.
     */
    private void performOnError(int code,String msg)
    {
        if (null != mFallbackResFileInfo)
        {
            performOnDownloaded(mFallbackResFileInfo.path);
        } else
        {
            if (null != mFaceInfoCallback) {
                mFaceInfoCallback.onError(code, msg);
            }
        }
    }

    /**
     * Left button declines: the given info becomes the fallback and cancelDownload delivers it, or
     * a cancel when it is null. Right button records consent and starts the download.
     */
    private void checkConfirm(final ResFileInfo resFileInfo)
    {

        if (mIsConfirmed)
        {
            downloadUseOldIfFailed(resFileInfo);
            return;
        }
        // Closes any earlier prompt so at most one confirmation is tracked.
        hideConfirmDialog();

        mConfirmDialog = VSFaceDialogHelper.buildConfirmDialog(getActivityContext(), getSize(resFileInfo));

        if(null != mConfirmDialog)
        {
            mConfirmDialog.setLeftBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    hideConfirmDialog();

                    mFallbackResFileInfo = resFileInfo;
                    cancelDownload();
                }
            });
            mConfirmDialog.setRightBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    mIsConfirmed = true;
                    hideConfirmDialog();

                    downloadUseOldIfFailed(resFileInfo);
                }
            });
        }

    }


    private void hideConfirmDialog()
    {
        if (null != mConfirmDialog)
        {
            if (mConfirmDialog.isShowing())
            {
                mConfirmDialog.dismiss();
            }
            mConfirmDialog = null;
        }
    }

    /**
     * Runs on STATE_START and replaces any previous progress dialog; its cancel button takes the
     * same cancelDownload path as declining the prompt.
     */
    private void showDownloadDialog(ResFileInfo resFileInfo) {
        hideDownloadDialog();

        mDownloadDialog = VSFaceDialogHelper.buildDownloadDialog(getActivityContext(), getSize(resFileInfo));
        if(null != mDownloadDialog)
        {
            mDownloadDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    hideDownloadDialog();

                    cancelDownload();
                }
            });
        }

    }

    private void hideDownloadDialog()
    {
        if (null != mDownloadDialog && mDownloadDialog.isShowing())
        {
            mDownloadDialog.dismiss();

            mDownloadDialog = null;
        }
    }

    /**
     * Stops the provider download and settles the request once, with the fallback path if one
     * exists and otherwise a cancel result; mCanceled then makes a later MSG_COMPLETION skip
     * delivery.
     */
    private void cancelDownload()
    {
        if(!mCanceled.get())
        {
            mDownloading.set(false);
            mCanceled.set(true);

            if(null != mResourceProvider)
            {
                mResourceProvider.cancelDownloadResource(mAllResource);
            }

            if(null != mFaceInfoCallback)
            {
                if(null != mFallbackResFileInfo)
                {
                    performOnDownloaded(mFallbackResFileInfo.path);
                }
                else
                {
                    performResultCancel(mFaceInfoCallback);
                }
            }
        }

    }

    /**
     * Size shown in the dialogs: remoteSize when positive, else 0; a null info or a remoteSize of
     * -1 both give 0, which the helper renders as no size.
     */
    private static long getSize(ResFileInfo resFileInfo)
    {
        return null != resFileInfo && resFileInfo.remoteSize > 0 ? resFileInfo.remoteSize : 0;
    }

    /**
     * Pair of received and total counts carried by MSG_PROGRESS to the main thread.
     */
    private static class Progress {
        long receivedSize;
        long totalSize;
        Progress(long currSize, long totalSize) {
            this.receivedSize = currSize;
            this.totalSize = totalSize;
        }
    }
}
