/*
 * Prepares an image file on local storage and hands its path, with scene id, params, page URL and
 * cp id, to the share controller from ShareAgentCreator. startShare downloads the image through
 * Glide and passes the downloaded file's path, or the default image path if the download fails.
 * getShareImgPath copies an image through AQuery to a temp name, falling back to the same default.
 * The two getDefaultImgPath overloads write bitmaps into the AQuery temp directory: one writes a
 * resource image once and reuses it, the other overwrites its file on each call.
 */
package com.britenix.lafaso.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.britenix.lafaso.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享工具类
 */

public class PelneRiaShareUtil {

    /**
     * Base name of the temp copy made by getShareImgPath; the URL's extension is appended to it.
     */
    public static final String SHARE_TEMP = "share_tmp";

    /**
     * Passed unchanged to both startShare calls of the share controller below.
     */
    public static final int SHARE_BY_APP_MASK = 19;

    /**
     * 商品列表
     */
    public static final String SHARE_SCENE_ID_PRODUCT_LIST = "56418fe06043e";
    /**
     * 商品详情
     */
    public static final String SHARE_SCENE_ID_PRODUCT_DETAIL = "5641d55573bf2";

    /**
     * 专题
     */
    public static final String SHARE_SCENE_ID_ACTIVITY = "5641dacff3a15";

    /**
     * 美妆
     */
    public static final String SHARE_SCENE_ID_MAKEUP = "591bf9d1acd0e";

    /**
     * Returns before sharing begins; the controller is started later from a Glide callback, after
     * the download succeeds or fails, and the listener is handed on to it.
     */
    public static void startShare(final Context context, final String shareSceneId, final String params,
                                  String imageUrl, final String shareWebPageUrl, final String cpIdString, @Nullable final IShareListener listener) {
        Glide.with(context).load(imageUrl).downloadOnly(new SimpleTarget<File>() {

            // Left empty, so nothing is shown while the download runs.
            @Override
            public void onLoadStarted(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(File resource,
                                        GlideAnimation<? super File> glideAnimation) {
                // The path given to the controller is that of the File Glide delivered for this
                // URL.
                ShareAgentCreator.getShareController().startShare(context, shareSceneId, SHARE_BY_APP_MASK, params, resource.getAbsolutePath(), shareWebPageUrl, cpIdString, listener);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // A failed download still shares, using the bundled default image; if writing that
                // image also failed, the path passed is an empty string.
                ShareAgentCreator.getShareController().startShare(context, shareSceneId, SHARE_BY_APP_MASK, params, PelneRiaShareUtil.getDefaultImgPath(context), shareWebPageUrl, cpIdString, listener);
            }
        });
    }

    /**
     * Copies the cached image to a temp file named SHARE_TEMP plus the URL's extension; for
     * example, "…/a.jpg" gives "share_tmp.jpg". Falls back to the default image when the URL is
     * empty, has no dot after its first character, or no file is produced; a URL whose path has no
     * extension gives "share_tmp".
     */
    public static String getShareImgPath(Context context, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            int dot_index = imageUrl.lastIndexOf(".");
            if (dot_index > 0) {
                String type_name = dot_index > imageUrl.lastIndexOf("/") ? imageUrl.substring(dot_index) : "";
                AQuery mAQuery = new AQuery(context);
                File f = mAQuery.makeSharedFile(imageUrl, SHARE_TEMP + type_name);
                // A null or nonexistent result falls through to the default image.
                if (f != null && f.exists()) {
                    return f.getPath();
                }
            }
        }
        return getDefaultImgPath(context);
    }

    public static String getDefaultImgPath(Context context) {
        // Written once and reused: later calls find the file and return its path without decoding
        // the resource again.
        File f = new File(AQUtility.getTempDir(), "pelneria_default.png");
        if (!f.exists()) {
            // Stays empty if decoding or writing throws, so callers get an empty path instead of
            // an exception.
            String filePath = "";
            Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.share_default_icon);
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(f);
                // PNG is lossless and ignores the quality value of 100.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                filePath = f.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != fOut) {
                    try {
                        fOut.close();
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return filePath;
        }
        return f.getPath();
    }

    /**
     * Overwrites "pelneria_makeup.png" on every call. A null bitmap or a write failure is caught
     * here and yields an empty string.
     */
    public static String getDefaultImgPath(Bitmap bitmap) {
        File f = new File(AQUtility.getTempDir(), "pelneria_makeup.png");
        String filePath = "";
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            filePath = f.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fOut) {
                try {
                    fOut.close();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every call returns the same path, so a caller must use the file before another call
        // replaces it.
        return filePath;
    }

}
