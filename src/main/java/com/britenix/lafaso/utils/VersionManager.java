/*
 * Decides from startup data whether an upgrade is offered, shows the upgrade dialog, downloads the
 * APK in a background task, checks that its signature matches the installed app and then opens the
 * installer. checkAPK stores the upgrade entity in bean and the address in updateUrl, then
 * doNewVersionUpdate shows a dialog whose right button starts DownloadApkSync. A forced upgrade
 * shows progress in a non-cancellable VSDialog; an optional one shows it in a notification posted
 * under FLAG_UPDATE. The singleton's fields (bean, updateUrl, downloadTime, dialog, notification,
 * oldProgress) carry state between these steps, so checkAPK must run before a download starts.
 * Results reach the caller through a weakly held VersionCallback.
 */
package com.britenix.lafaso.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.util.PreferencesUtils;
import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Config;
import com.britenix.lafaso.model.entity.StartUpInfo;
import com.britenix.lafaso.ui.widget.VSDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionManager {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static VersionManager instance;
    /**
     * Values of the server's update_type compared in checkAPK; any other value leads to no dialog
     * at all.
     */
    private static final int NOT_FORCE_UPDATE = 1;// 普通升级
    private static final int FORCE_UPDATE = 2;// 强制升级
    private static final int NO_UPDATE = 0;// 已经是最新版本
    /**
     * One notification id for start, progress, finish and error, so each notify replaces the
     * previous state instead of stacking.
     */
    private static final int FLAG_UPDATE = 11;
    /**
     * Address of the current download: set from the download address in checkAPK, switched to the
     * official address after a 404 in onPostExecute.
     */
    private String updateUrl;
    private StartUpInfo.UpgradeInfoEntity bean;
    private VSDialog mDialog;
    private PendingIntent nullPendingIntent = null;
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    /**
     * Counts fallback retries after a 404; reset by each checkAPK, and a retry is allowed only
     * while it is below 2.
     */
    private int downloadTime = 0;
    private ProgressBar mProgressBar;
    private TextView mProgressPercentLabel;
    /**
     * versionResult receives 1234 when a forced update is declined (left button or Back) and after
     * the installer is launched.
     */
    public interface VersionCallback {
        public void versionResult(int exitCode);
    }

    /**
     * Last percentage shown in the notification; notifyStatus skips any update that does not raise
     * it by at least 1.
     */
    private int oldProgress = 0;
    /**
     * Held weakly so the manager does not keep the caller alive; every use checks get() for null.
     */
    private WeakReference<VersionCallback> versionCallback;

    /**
     * Synchronized on the class; the first call builds the instance and reads the version data
     * from the application context.
     */
    public static synchronized VersionManager getInstance() {
        if (instance == null) {
            synchronized (VersionManager.class) {
                instance = new VersionManager();
                instance.initCurrentVersionInfo(LeApplication.getAppContext());
            }
        }
        return instance;
    }

    private int mVersionCode = 0;
    private String mVersionInfo = "";
    private String mVersionName = "";

    /**
     * Reads versionCode and versionName from the PackageManager entry of this package; on any
     * exception the trace is printed and earlier values stay (0 and "" before the first success).
     */
    public void initCurrentVersionInfo(Context context) {
        // 初始化当前应用的版本信息
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mVersionCode = info.versionCode;
            mVersionName = info.versionName;
            mVersionInfo = context.getResources().getString(R.string.version_info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 检查apk包更新
    public void checkAPK(Context context, boolean isShow, VersionCallback callback) {
        // Resets the fallback counter for a new check and stores this caller's callback, replacing
        // the one from any previous check.
        downloadTime = 0;
        initCurrentVersionInfo(LeApplication.getAppContext());
        versionCallback = new WeakReference<VersionCallback>(callback);

        // 获取bean
        bean = LeApplication.getStartUpInfo() != null ? LeApplication.getStartUpInfo().getVersion_info() : null;

        // A finishing activity cannot host a dialog, so nothing is shown; bean has already been
        // updated at this point, but updateUrl has not.
        if (context != null && context instanceof BaseActivity && ((BaseActivity) context).isFinishing()) {
            // 如何context是一个activity,且已经被销毁了，则直接返回
            return;
        }

        // isShow lets a manual check report "no new version" while an automatic check stays
        // silent; missing info, a missing type or URL, and NO_UPDATE all take this path.
        if (bean == null) {
            if (isShow) {
                notNewVersionShow(context);
            }
        } else {
            updateUrl = bean.getDownload_address();
            if (Utils.isNull(bean.getUpdate_type()) || Utils.isNull(updateUrl)) {
                if (isShow) {
                    notNewVersionShow(context);
                }
            } else {
                // Example: update_type 2 opens the forced dialog, 1 the optional one, 0 the
                // "latest version" dialog when isShow is set; any other number does nothing.
                if (bean.getUpdate_type() == NO_UPDATE) {
                    if (isShow) {
                        notNewVersionShow(context);
                    }
                } else if (bean.getUpdate_type() == FORCE_UPDATE) {
                    doNewVersionUpdate(true, context);
                } else if (bean.getUpdate_type() == NOT_FORCE_UPDATE) {
                    doNewVersionUpdate(false, context);
                }
            }
        }
    }

    /**
     * Resolves a string resource through the given context's resources.
     */
    public String getString(Context mContext, int sid) {
        return mContext.getResources().getString(sid);
    }

    // 无新版本
    public void notNewVersionShow(Context context) {
        // Single-button information dialog; its button listener does nothing beyond closing.
        CustomDialogBuilder dialog = new CustomDialogBuilder(context);
        dialog.title(R.string.dialog_tip);
        dialog.text("当前版本已是最新版,无需更新!");
        dialog.rightBtn(R.string.dialog_positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).build().show();
    }

    /**
     * Name for the saved APK: the last path segment of the URL; if that is blank, the filename=
     * part of a Content-Disposition header; otherwise a random UUID plus ".apk". Example:
     * ".../dl/app.apk" gives "app.apk", while ".../dl/" gives "" and falls through to the headers.
     */
    private String getFileName(HttpURLConnection conn, String downloadUrl) {
        String filename = baseName(downloadUrl);

        if (filename == null || "".equals(filename.trim())) {
            // Walks header indexes until getHeaderField returns null; index 0 is the status line,
            // whose key is null, so it never matches.
            for (int i = 0;; i++) {
                String mine = conn.getHeaderField(i);
                if (mine == null) {
                    break;
                }
                // 状态行的key为null
                if ("content-disposition".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
                    // The header value is lower-cased before matching, and the group captures
                    // everything after filename= to the end of the value.
                    Matcher m = Pattern.compile(".*filename=(.*)").matcher(mine.toLowerCase());
                    if (m.find()) {
                        String headerName = baseName(m.group(1));
                        if (headerName != null && !"".equals(headerName.trim())) {
                            return headerName;
                        }
                    }
                }
            }
            filename = UUID.randomUUID() + ".apk";
        }
        return filename;
    }

    /**
     * Keeps only the text after the last '/' or '\\', so the result carries no directory part; "."
     * or ".." become "" so callers treat them as blank. Example: "a\\b/c.apk" gives "c.apk",
     * "x/.." gives "". The returned name keeps its surrounding spaces.
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(idx + 1);
        String trimmed = base.trim();
        if (".".equals(trimmed) || "..".equals(trimmed)) {
            return "";
        }
        return base;
    }

    /**
     * forceUpdate true means forced update: the left button then exits instead of postponing, and the
     * dialog cannot be cancelled.
     */
    public void doNewVersionUpdate(boolean forceUpdate, final Context context) {
        // Left-button label: label_yhinfo for an optional update, label_exit for a forced one.
        String msg = getString(context, R.string.label_yhinfo);

        if (forceUpdate) {
            msg = getString(context, R.string.label_exit);
        }
        String updateInfo = null;
        // Turns literal backslash-n sequences and <br/>, <br>, </br> tags into real line breaks;
        // example: "Fix A<br/>Fix B" shows as two lines. Missing text becomes "".
        if (bean != null && bean.getUpdate_info() != null) {
            updateInfo = bean.getUpdate_info().replace("\\n", "\n").replace("<br/>", "\n").replace("<br>", "\n").replace("</br>",
                    "\n");
        }
        if (updateInfo == null) {
            updateInfo = "";
        }

        // Final copy so the anonymous listeners below can read the mode.
        final boolean isForce = forceUpdate;
        CustomDialogBuilder dialog = new CustomDialogBuilder(context);
        dialog.title("软件更新");
        dialog.text(updateInfo);
        // For an optional update this button only closes the dialog; for a forced one it stores
        // the decline time under "notupgrade" and reports 1234 so the caller can react.
        dialog.leftBtn(msg, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isForce) {
                    PreferencesUtils.addConfigInfo(context, "notupgrade", System.currentTimeMillis());
                    if (versionCallback != null && versionCallback.get() != null) {
                        versionCallback.get().versionResult(1234);// 强制更新，且不升级
                    }
                }

            }
        });
        // Starts a fresh download task with updateUrl as it stands when the button is pressed.
        dialog.rightBtn(getString(context, R.string.label_lkupdate), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                new DownloadApkSync(context, isForce).execute(updateUrl);
            }
        }).build().show();
        dialog.setCancelable(!isForce);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on a forced dialog is treated like the left button: close, store the
                // decline time, report 1234. Returning false leaves the key to default handling;
                // on an optional dialog nothing extra happens.
                if (keyCode == KeyEvent.KEYCODE_BACK && isForce) {
                    // 点击返回键，且强制更新了。说明用户是退出APP了。
                    dialog.dismiss();

                    PreferencesUtils.addConfigInfo(context, "notupgrade", System.currentTimeMillis());
                    if (versionCallback != null && versionCallback.get() != null) {
                        versionCallback.get().versionResult(1234);// 强制更新，且不升级
                    }
                }
                return false;
            }
        });
    }

    /**
     * Adds the UI around the base download task: a blocking progress dialog for forced updates, a
     * progress notification for optional ones, and closing that dialog when the task ends or is
     * cancelled.
     */
    public class DownloadApkSync extends BaseDownloadApkSync {

        public DownloadApkSync(Context context, boolean isForce) {
            super(context, isForce);
        }

        /**
         * Runs on the UI thread before doInBackground, so mProgressBar, mProgressPercentLabel or
         * updateNotification exist before the first progress update reads them.
         */
        protected void onPreExecute() {
            // 开始下载
            if (isForce) {
                // 强制更新
                mDialog = new VSDialog(context);
                View parentLayout = LayoutInflater.from(context).inflate(R.layout.new_update_dialog_layout, null);
                mProgressBar = (ProgressBar) parentLayout.findViewById(R.id.progress_bar);
                mProgressBar.setMax(100);
                // Stays indeterminate until onProgressUpdate sees at least 1%.
                mProgressBar.setIndeterminate(true);
                mProgressPercentLabel = (TextView) parentLayout.findViewById(R.id.progress_percent_label);
                mDialog.addView(parentLayout);
                mDialog.setCancelable(false);
                mDialog.show();
            } else {
                // 普通更新
                oldProgress = 0;
                updateNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                updateNotification = new Notification();
                updateNotification.icon = R.drawable.icon;
                updateNotification.tickerText = getString(context, R.string.notification_download_start);
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.update_notification);
                rv.setTextViewText(R.id.update_notification_text, getString(context, R.string.app_name));
                rv.setTextViewText(R.id.update_notification_progresstext, "0%");
                rv.setViewVisibility(R.id.update_notification_statustext, View.GONE);
                updateNotification.contentView = rv;
                // An Intent with no target serves as the content intent while downloading and is
                // reused by updateError.
                nullPendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
                updateNotification.contentIntent = nullPendingIntent;
                updateNotificationManager.notify(FLAG_UPDATE, updateNotification);
            }
        }

        /**
         * Closes the forced progress dialog before the base class handles install or error.
         */
        protected void onPostExecute(Integer downstatus) {

            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
                mDialog.dismiss();
            }
            super.onPostExecute(downstatus);
        }

        @Override
        protected void onCancelled() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
                mDialog.dismiss();
            }
        }

    }

    /**
     * Background download task: the parameter is the URL, progress is a percentage, and the result
     * is a status code: 2222 for a downloaded file whose signature matches, 3333 for any other
     * failure or a mismatch, or HTTP 400, 404 or 500.
     */
    private class BaseDownloadApkSync extends AsyncTask<String, Integer, Integer> {
        protected Context context;
        protected boolean isForce;
        /**
         * Set inside downFile before the body is read, so onPostExecute can pass it to the
         * installer.
         */
        private File file;

        public BaseDownloadApkSync(Context context, boolean isForce) {
            this.context = context;
            this.isForce = isForce;
        }

        protected Integer doInBackground(String... aurl) {
            // Only the first URL is used.
            return downFile(aurl[0], context, isForce);
        }

        /**
         * Runs on the UI thread. Forced mode switches the bar to determinate at 1% or more and
         * shows a label such as "37%"; optional mode forwards the value to notifyStatus.
         */
        protected void onProgressUpdate(Integer... progress) {
            // 更新进度
            if (isForce) {
                if (progress[0] >= 1) {
                    mProgressBar.setIndeterminate(false);
                    mProgressPercentLabel.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(progress[0]);
                mProgressPercentLabel.setText(progress[0] + "%");
            } else {
                notifyStatus(context, progress[0]);
            }
        }

        protected void onPostExecute(Integer downstatus) {
            // Codes other than those in the switch below produce no action.
            if (downstatus == null) {
                return;
            }
            switch (downstatus) {
                case 2222:
                    // For an optional update the notification becomes a tap-to-install entry that
                    // disappears when tapped, with the progress views hidden and the "download
                    // finished" text shown.
                    if (!isForce) {
                        // 非强制更新下载完，更新通知内容。
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        PendingIntent updatePendingIntent = PendingIntent.getActivity(context, 0, installIntent, 0);
                        updateNotification.icon = R.drawable.icon;
                        updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                        updateNotification.contentIntent = updatePendingIntent;
                        updateNotification.contentView.setTextViewText(R.id.update_notification_text, getString(context, R.string.app_name));
                        updateNotification.contentView.setTextViewText(R.id.update_notification_statustext, getString(context, R.string.notification_download_end));
                        updateNotification.contentView.setViewVisibility(R.id.update_notification_statustext, View.VISIBLE);
                        updateNotification.contentView.setViewVisibility(R.id.update_notification_progresstext, View.GONE);
                        updateNotification.contentView.setViewVisibility(R.id.update_notification_progressblock, View.GONE);
                        updateNotificationManager.notify(FLAG_UPDATE, updateNotification);
                    }
                    // Both modes go on to launch the installer.
                    downComplete(context, file);
                    break;
                case 400:
                case 500:
                case 3333:
                    updateError(isForce);
                    break;
                case 404:

                    // 下载地址404的时候，改用官网地址重新下载，否则弹框提示
                    if (bean.getDownload_address().equals(updateUrl) && downloadTime < 2) {
                        downloadTime = downloadTime + 1;
                        updateUrl = bean.getOfficial_address();
                        new DownloadApkSync(context, isForce).execute(updateUrl);
                    } else {
                        updateError(isForce);
                    }
                    break;
            }
        }

        /**
         * Optional mode turns the notification into an error entry that disappears when tapped; a
         * toast is shown in both modes.
         */
        private void updateError(boolean isForce) {
            if (!isForce) {
                // 非强制更新下载失败，更新通知内容。
                updateNotification.icon = R.drawable.icon;
                updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                updateNotification.contentIntent = nullPendingIntent;
                updateNotification.contentView.setTextViewText(R.id.update_notification_text, getString(context, R.string.app_name));
                updateNotification.contentView.setTextViewText(R.id.update_notification_statustext, getString(context,
                        R.string.notification_download_error));
                updateNotification.contentView.setViewVisibility(R.id.update_notification_statustext, View.VISIBLE);
                updateNotification.contentView.setViewVisibility(R.id.update_notification_progresstext, View.GONE);
                updateNotification.contentView.setViewVisibility(R.id.update_notification_progressblock, View.GONE);
                updateNotificationManager.notify(FLAG_UPDATE, updateNotification);
            }

            ToastUtils.showToast(context.getString(R.string.label_downError));
        }

        private int downFile(String url, Context context, boolean isForce) {
            // Runs on the worker thread; 0 makes the bar or notification start at zero.
            publishProgress(0);// 开始下载，更新进度
            int retCode = 3333;
            // 下载结束后是否需要校验签名
            boolean checkSigns = false;
            HttpURLConnection httpConn = null;
            InputStream is = null;
            FileOutputStream fos = null;

            try {
                File tmpFiles = null;
                // With an SD card the download folder is emptied and recreated, so only the new
                // APK remains; otherwise the app-specific path from FileHelper is used as is.
                if (FileHelper.isSDCardAvaiable()) {
                    tmpFiles = new File(Config.downappPath);
                    if (!tmpFiles.exists()) {
                        tmpFiles.mkdirs();
                    } else {
                        FileHelper.deleteAll(tmpFiles);
                        tmpFiles.mkdirs();
                    }
                } else {
                    tmpFiles = FileHelper.getApkFilePath(context);
                }

                URL downloadUrl = new URL(url);
                httpConn = (HttpURLConnection) downloadUrl.openConnection();
                // Redirects are turned off both for all connections and for this one, so 301 and
                // 302 reach the switch below and are followed by a recursive call.
                HttpURLConnection.setFollowRedirects(false);
                httpConn.setRequestProperty("Accept-Charset", "utf-8");
                httpConn.setRequestProperty("User-Agent", "systempatch");
                httpConn.setConnectTimeout(30 * 1000);
                httpConn.setReadTimeout(30 * 1000);
                httpConn.setInstanceFollowRedirects(false);
                is = httpConn.getInputStream();
                // -1 when the server sends no length; progress is then not published during the
                // read loop.
                int lenghtOfFile = httpConn.getContentLength();

                String fileName = getFileName(httpConn, url);

                File files = new File(tmpFiles.getPath() + "/" + fileName);
                // Stored before the body is written so the signature check and the installer use
                // this path.
                file = files;
                fos = new FileOutputStream(tmpFiles.getPath() + "/" + fileName);
                int size = 0;
                long total = 0;
                byte[] buf = new byte[100 * 1024];
                httpConn.connect();
                switch (httpConn.getResponseCode()) {
                    case 200:
                        while ((size = is.read(buf)) != -1) {
                            total += size;
                            if (lenghtOfFile > 0) {
                                // total is a long, so total * 100 cannot overflow an int product;
                                // example: 512000 of 2048000 bytes gives 25.
                                Integer progress = (int) ((total * 100) / lenghtOfFile);
                                //发布进度，更新进度条显示,这里持续地调用UI线程去更新UI
                                publishProgress(progress);
                            }
                            fos.write(buf, 0, size);
                        }
                        // Marks the file as complete so its signature is checked once the streams
                        // are closed.
                        checkSigns = true;
                        break;
                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        // Early return: finally still closes the connection and streams, and the
                        // signature check is skipped.
                        return HttpURLConnection.HTTP_BAD_REQUEST;

                    case HttpURLConnection.HTTP_NOT_FOUND:
                        return HttpURLConnection.HTTP_NOT_FOUND;

                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                        return HttpURLConnection.HTTP_INTERNAL_ERROR;
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_MOVED_PERM:
                        // Follows the Location header with a nested call, which again clears the
                        // folder and sets file; its result becomes this call's result.
                        String location = httpConn.getHeaderField("location");
                        retCode = downFile(location, context, isForce);
                        break;
                    default:
                        // Any other status is treated as complete; the signature check then
                        // decides between 2222 and 3333.
                        checkSigns = true;
                        break;
                }
            } catch (FileNotFoundException e) {
                // getInputStream throws this for a 404 before the switch is reached, and opening
                // the output file can throw it too; both become 404, which triggers the fallback
                // in onPostExecute.
                retCode = HttpURLConnection.HTTP_NOT_FOUND;
            } catch (Exception e) {
                // Any other failure (timeout, bad URL, I/O) is reported as 3333.
                retCode = 3333;
            } finally {
                if (httpConn != null) {
                    httpConn.disconnect();
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 先关闭连接，避免本地文件长度获取不对
            if (checkSigns) {
                // Runs after the streams are closed so the archive is read at full length; only a
                // matching signature gives 2222.
                if (checkApkSigns(context, file)) {// 校验签名
                    retCode = 2222;
                } else {
                    retCode = 3333;
                }
            }
            return retCode;
        }
    }

    /**
     * Posts to a Handler on the calling thread, which is the UI thread when called from
     * onPostExecute; it closes the forced dialog, shows a toast, then opens the installer.
     */
    private void downComplete(final Context context, final File file) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }
                ToastUtils.showToast("正在准备安装更新包，请稍后...");
                installApk(context, file);
            }
        });
    }

    private void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
        // The caller learns that the installer was launched, not whether installation succeeded.
        if (versionCallback != null && versionCallback.get() != null) {
            versionCallback.get().versionResult(1234);
        }

    }

    /**
     * check apk's signs to prevent update from other apk source. false,don't
     * match,true,match.
     */
    public static boolean checkApkSigns(Context context, File file) {
        // Compares the first signature of the installed package with the first signature of the
        // downloaded archive as char strings; any exception, such as an archive that cannot be
        // parsed or has no signatures, leaves the result false.
        boolean result = false;
        try {
            //本机已安装客户端的signature
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            String signs = packageInfo.signatures[0].toCharsString();

            //新下载的安装游客户端的signature
            PackageInfo archiveInfo = context.getPackageManager()
                    .getPackageArchiveInfo(file.getAbsolutePath(),
                            PackageManager.GET_SIGNATURES);
            String archiveSigns = archiveInfo.signatures[0].toCharsString();

            if (signs.equals(archiveSigns)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Skips calls that do not raise the percentage by at least 1 over oldProgress, limiting notify
     * calls to about 100 per download. Builds a notification if none exists yet.
     */
    private void notifyStatus(Context context, int progress) {
        if (progress - oldProgress < 1) {
            return;
        }
        oldProgress = progress;
        NotificationManager updateNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (updateNotification == null) {
            updateNotification = new Notification();
            PendingIntent updatePendingIntent = PendingIntent.getActivity(context, 0,
                    new Intent(), 0);
            updateNotification.contentIntent = updatePendingIntent;
            updateNotification.contentView = new RemoteViews(context.getPackageName(),
                    R.layout.update_notification);
            updateNotification.tickerText = getString(context, R.string.notification_download_start);
            updateNotification.icon = android.R.drawable.stat_sys_download;
            updateNotification.contentView.setTextViewText(R.id.update_notification_text, getString(context, R.string.notification_download));
        }

        updateNotification.contentView.setTextViewText(R.id.update_notification_progresstext, progress + "%");
        // The bar is indeterminate only at 0%.
        updateNotification.contentView.setProgressBar(R.id.update_notification_progressbar, 100, progress, progress == 0);
        updateNotificationManager.notify(FLAG_UPDATE, updateNotification);
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionInfo() {
        return mVersionInfo;
    }

    public String getVersionName() {
        return mVersionName;
    }

    /**
     * Entity from the last checkAPK; null if startup info had none.
     */
    public StartUpInfo.UpgradeInfoEntity getUpgradeInfoEntity() {
        return bean;
    }

    /**
     * 是否是第一次安装该版本
     */
    public static boolean isNewInstall() {
        // True until setNoNewInstall stores false under the same key.
        return (boolean) SharedPreferenceUtil.get(BaseApplication.getAppContext(), "new_install6.0.1", true);
    }

    public static void setNoNewInstall() {
        SharedPreferenceUtil.put(BaseApplication.getAppContext(), "new_install6.0.1", false);
    }
}
