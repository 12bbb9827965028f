/*
 * Builds the two dialogs shown around a resource download: a confirmation that states the download
 * size, and a progress dialog whose percentage text it also updates. Each builder shows the dialog
 * before filling in its text. Any Throwable is logged and turned into a null result, so callers
 * must null-check what they get back. showDownloadProgress then updates a dialog made by
 * buildDownloadDialog.
 */
package com.synerel.sdk.makeup.android.vsface.common;

import android.content.Context;
import android.support.annotation.Nullable;

import com.synerel.sdk.makeup.android.dynamic.vsface.widgets.ConfirmDialog;
import com.synerel.sdk.makeup.android.dynamic.vsface.widgets.DownloadDialog;
import com.synerel.sdk.makeup.android.resource.R;
import com.synerel.sdk.makeup.base.io.FileUtils;
import com.synerel.sdk.makeup.base.logging.VSLogger;

import java.text.DecimalFormat;

public class VSFaceDialogHelper
{

    /**
     * Returns null when context is null or when creating, showing or filling the dialog throws;
     * otherwise the dialog is already on screen with setCancelable(false).
     */
    @Nullable
    public static ConfirmDialog buildConfirmDialog(@Nullable Context context, long fileSize)
    {
        if(null == context)
        {
            return null;
        }

        ConfirmDialog confirmDialog = null;

        try
        {
            confirmDialog = new ConfirmDialog(context);
            confirmDialog.setCancelable(false);
            confirmDialog.show();

            // The string resource marks the size with an underscore; String.replace swaps every
            // occurrence, so the text carries the FileUtils.calFileSizeString form of the size.
            String contentFormat = context.getResources().getString(R.string.sdk_makeup_dynamic_confirm_download_content);
            String contentText = contentFormat;

            // A zero or negative size removes the placeholder instead of showing a size;
            // ExternalResourceService.getSize passes 0 whenever no positive remote size is known.
            if(fileSize > 0)
            {
                contentText = contentText.replace("_",FileUtils.calFileSizeString(fileSize));
            }
            else
            {
                contentText = contentText.replace("_","");
            }

            contentText = contentText.replace("_", "");

            confirmDialog.setContentText(contentText);

        }
        catch (Throwable e)
        {
            VSLogger.error("buildConfirmDialog",e);
            confirmDialog = null;
        }

        return confirmDialog;
    }

    /**
     * Same null and Throwable handling as buildConfirmDialog; the size text goes into the dialog's
     * file-size field rather than its content.
     */
    @Nullable
    public static DownloadDialog buildDownloadDialog(@Nullable Context context, long resSize)
    {
        if(null == context)
        {
            return null;
        }

        DownloadDialog downloadDialog = null;

        try
        {
            downloadDialog = new DownloadDialog(context);
            downloadDialog.setCancelable(false);
            downloadDialog.show();

            String contentFormat = context.getResources().getString(R.string.sdk_makeup_dynamic_download_model_content);
            if(resSize > 0)
            {
                contentFormat = contentFormat.replace("_", FileUtils.calFileSizeString(resSize));
            }
            else
            {
                contentFormat = contentFormat.replace("_","");
            }
            downloadDialog.setDownloadFileSize(contentFormat);
            // The progress label starts empty; showDownloadProgress fills it as MSG_PROGRESS
            // messages arrive.
            downloadDialog.setProgressText("");
        }
        catch (Throwable e)
        {
            VSLogger.error("buildDownloadDialog",e);
            downloadDialog = null;
        }


        return downloadDialog;
    }


    /**
     * Ignores a null dialog and inconsistent counts (negative received, non-positive total,
     * received beyond total); the total check also keeps the division below from dividing by zero.
     */
    public static void showDownloadProgress(@Nullable DownloadDialog downloadDialog, long receiveSize, long totalSize)
    {
        if(null == downloadDialog)
        {
            return;
        }

        if(receiveSize < 0
                || totalSize <=0
                || receiveSize > totalSize)
        {
            return;
        }

        // Two fixed decimals: 256 of 1024 gives 25.0, shown as 25.00%; the pattern requires no
        // integer digit, so 0.5 prints as .50%.
        DecimalFormat df = new DecimalFormat(".00");

        double flag = ((double)receiveSize)*100/totalSize;

        String result = df.format(flag)+"%";

        downloadDialog.setProgressText(result);

    }

}
