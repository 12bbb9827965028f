package com.synerel.sdk.makeup.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Snapshot helpers: the bitmap an ImageView shows, and saving a snapshot to the pictures folder.
 */
public class VSSnapshotHelper {

    private static final String FOLDER = "VSMakeup";

    private VSSnapshotHelper() {
    }

    /**
     * The bitmap the view shows, or null when it shows none. With copy set, a copy is returned, so
     * the caller keeps it after the view drops or recycles its own.
     */
    public static Bitmap getBitmap(ImageView view, boolean copy) {
        if (view == null) {
            return null;
        }
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return copy ? bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false) : bitmap;
    }

    /**
     * Writes the bitmap as a JPEG into Pictures/VSMakeup off the main thread, tells the media
     * scanner, and reports on the main thread.
     */
    public static void saveSnapshot(Context context, final Bitmap bitmap, final SaveSnapshotCallback callback) {
        final Context appContext = context.getApplicationContext();
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... params) {
                if (bitmap == null || bitmap.isRecycled()) {
                    return null;
                }
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    return null;
                }
                File file = new File(dir, "makeup_" + System.currentTimeMillis() + ".jpg");
                OutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        return null;
                    }
                } catch (IOException e) {
                    return null;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // ignored
                        }
                    }
                }
                return file;
            }

            @Override
            protected void onPostExecute(File file) {
                if (file == null) {
                    if (callback != null) {
                        callback.onSnapshotSaveFailed();
                    }
                    return;
                }
                appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                if (callback != null) {
                    callback.onSnapshotSaved(file);
                }
            }
        }.execute();
    }

    public static abstract class SaveSnapshotCallback {

        public abstract void onSnapshotSaveFailed();

        public abstract void onSnapshotSaved(File file);
    }
}
