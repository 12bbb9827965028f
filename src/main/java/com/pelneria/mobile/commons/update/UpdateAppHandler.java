/*
 * Turns update messages into user prompts: handleMessage picks a dialog by msg.what using the ids
 * in UpdateAppConstant. Each dialog's confirm path either starts a download through
 * LFDownloadManager or installs the APK already saved under DOWNLOAD_FILE_PATH. The download id is
 * kept in preferences under "updatedownid", which prepareUpdate writes and the cancel-download
 * dialog reads to remove that download. The forced variants replace the cancel choice with exiting
 * the application.
 */
package com.pelneria.mobile.commons.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelneria.mobile.commons.AbstractActivity;
import com.pelneria.mobile.commons.ActivityStack;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.commons.i.ICallback;
import com.pelneria.mobile.commons.update.download.LFDownloadManager;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.britenix.lafaso.R;

import java.io.File;

/**
 * 升级服务器端的Handler
 * 
 * 
 */
public class UpdateAppHandler extends Handler {

    /**
     * Used for system services, resources and toasts. Dialogs come from the top activity or the
     * application instead.
     */
    private Context context;

    public UpdateAppHandler(Context cnt) {
        this.context = cnt;
    }

    /**
     * 根据消息id显示对应的升级、安装对话框或提示
     * 
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
        // The sender must match obj to the id. LOCALINSTALL and SHOW_TOAST carry a String, and the
        // three other dialog ids carry an UpdateAppItem. A mismatch throws ClassCastException, and
        // unknown ids are ignored.
        switch (msg.what) {
        case UpdateAppConstant.LFDOWNLOAD_REMOVE_DOWNLOAD_MSGID:
            showDialogForRemoveDownload();
            break;
        case UpdateAppConstant.LFDOWNLOAD_LOCALINSTALL_MSGID:
            showDialogForLocalInstall((String) msg.obj);
            break;
        case UpdateAppConstant.LFDOWNLOAD_DOWNLOAD_MSGID:
            showDialogForDownload((UpdateAppItem) msg.obj);
            break;
        case UpdateAppConstant.LFDOWNLOAD_FORCE_LOCALINSTALL_MSGID:
            showDialogForForceLocalInstall((UpdateAppItem) msg.obj);
            break;
        case UpdateAppConstant.LFDOWNLOAD_FORCE_DOWNLOAD_MSGID:
            showDialogForForceDownload((UpdateAppItem) msg.obj);
            break;
        case UpdateAppConstant.LFDOWNLOAD_SHOW_TOAST_MSGID:
            Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
            break;
        }
    }

    /**
     * 如果下载过程中想要退出应用，需要取消下载
     */
    private void showDialogForRemoveDownload() {
        // Unlike the other prompts, this one is built on the application context and needs no
        // AbstractActivity on top.
        LFAlertDialog ad = new LFAlertDialog.Builder(DataServer.getLFApplication())
                .setTitle(R.string.shake_common_prompt).setMessage(R.string.exitappwhendownloading)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the download whose id prepareUpdate saved, passing 0 when none
                        // was saved.
                        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        manager.remove(PreferUtils.getLong("updatedownid", 0));

                        // Records that the user stopped the download, for code that reads the
                        // "interruptdownload" preference.
                        PreferUtils.putBoolean("interruptdownload", true);
                    }
                }).setNegativeButton(R.string.cancel, null).create();
        ad.show();
    }

    /**
     * 本地安装
     * 
     * @param prompt
     */
    private void showDialogForLocalInstall(String prompt) {
        // Looks for the APK at DOWNLOAD_FILE_PATH/DOWNLOAD_FILE_NAME in public external storage.
        // Since the name embeds the running version name, as in PelneRiaMall2_1_0.apk, only that
        // exact file counts.
        final File tempFile = new File(Environment.getExternalStoragePublicDirectory(UpdateAppConstant.DOWNLOAD_FILE_PATH),
                UpdateAppConstant.DOWNLOAD_FILE_NAME);
        // Without the file, or without an AbstractActivity on top, the message is dropped
        // silently.
        if (tempFile.exists() && ActivityStack.getInstance().getTopActivity() instanceof AbstractActivity) {
            AbstractActivity basic = (AbstractActivity) ActivityStack.getInstance().getTopActivity();

            basic.showConfirmCancelDialog(new ICallback() {

                @Override
                public void callback(int callbackType, Object... params) {
                    // 10000: 确认按钮
                    if (callbackType == 10000) {
                        Tools.Instanll(tempFile, DataServer.getLFApplication());
                    }
                }
            }, context.getResources().getString(R.string.updatedonenotinstall), prompt,
                    context.getResources().getString(R.string.install_now),
                    context.getResources().getString(R.string.install_after));

        }
    }

    /**
     * 显示下载对话框
     * 
     * @param item
     */
    private void showDialogForDownload(final UpdateAppItem item) {
        // A null item shows nothing.
        if (item == null) {
            return;
        }
        if (ActivityStack.getInstance().getTopActivity() instanceof AbstractActivity) {
            AbstractActivity basic = (AbstractActivity) ActivityStack.getInstance().getTopActivity();
            // The confirm-cancel dialog reports the pressed button through callbackType. Only
            // 10000 (confirm) acts here, so the other button just closes it.
            basic.showConfirmCancelDialog(new ICallback() {

                @Override
                public void callback(int callbackType, Object... params) {
                    if (callbackType == 10000) {
                        // An empty or null url never reaches the download manager, and the user
                        // sees an error toast instead.
                        if (!TextUtils.isEmpty(item.url)) {
                            prepareUpdate(item.url);
                        } else {
                            Toast.makeText(context, R.string.downloadurlerror, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }, context.getResources().getString(R.string.findnewversion), item.prompt,
                    context.getResources().getString(R.string.download), context.getResources().getString(R.string.cancel));

        }

    }

    /**
     * Like the local-install dialog, except the prompt comes from item and the second button exits
     * the app, so the user can only install or leave.
     */
    private void showDialogForForceLocalInstall(final UpdateAppItem item) {
        final File tempFile = new File(Environment.getExternalStoragePublicDirectory(UpdateAppConstant.DOWNLOAD_FILE_PATH),
                UpdateAppConstant.DOWNLOAD_FILE_NAME);
        if (tempFile.exists() && ActivityStack.getInstance().getTopActivity() instanceof AbstractActivity) {
            AbstractActivity basic = (AbstractActivity) ActivityStack.getInstance().getTopActivity();

            basic.showConfirmCancelDialog(new ICallback() {

                @Override
                public void callback(int callbackType, Object... params) {
                    // 10000: 确认按钮, 10001: 取消按钮
                    if (callbackType == 10000) {
                        Tools.Instanll(tempFile, DataServer.getLFApplication());
                    } else if (callbackType == 10001) {
                        // Declining the forced install ends the application instead of just
                        // closing the dialog.
                        Tools.exitApplication();
                    }

                }
            }, context.getResources().getString(R.string.updatedonenotinstall), item.prompt,
                    context.getResources().getString(R.string.install_now),
                    context.getResources().getString(R.string.exit_application));
        }
    }

    /**
     * Forced counterpart of showDialogForDownload: confirm downloads the same way, and the other
     * button exits the application.
     */
    private void showDialogForForceDownload(final UpdateAppItem item) {
        if (ActivityStack.getInstance().getTopActivity() instanceof AbstractActivity) {
            AbstractActivity basic = (AbstractActivity) ActivityStack.getInstance().getTopActivity();
            basic.showConfirmCancelDialog(new ICallback() {

                @Override
                public void callback(int callbackType, Object... params) {
                    if (callbackType == 10000) {
                        if (!TextUtils.isEmpty(item.url)) {
                            prepareUpdate(item.url);
                        } else {
                            Toast.makeText(context, R.string.downloadurlerror, Toast.LENGTH_LONG).show();
                        }
                    } else if (callbackType == 10001) {
                        Tools.exitApplication();
                    }
                }
            }, context.getResources().getString(R.string.findnewversion), item.prompt,
                    context.getResources().getString(R.string.download), context.getResources().getString(R.string.exit));

        }

    }

    /**
     * http地址下载
     * 
     * @param url
     */
    private void prepareUpdate(String url) {
        // The id returned by LFDownloadManager is saved so showDialogForRemoveDownload can later
        // cancel this same download. A second call overwrites the saved id.
        LFDownloadManager lfDownManager = LFDownloadManager.getInstance(DataServer.getLFApplication());
        long downid = lfDownManager.addDownloadTask(url);
        PreferUtils.putLong("updatedownid", downid);
    }
}
