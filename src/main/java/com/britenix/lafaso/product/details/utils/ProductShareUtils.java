/*
 * Finds a local image file path to use when sharing a product. getShareImagePath picks the first
 * image URL from the product, preferring large, then middle, then small images, and passes it to
 * getShareImg. getShareImg asks AQuery for a shared file named with a fixed prefix plus the URL's
 * extension. When there is no URL or no file, getDefaultImgPath writes a bundled drawable as a PNG
 * into AQuery's temp directory once and returns that path.
 */
package com.britenix.lafaso.product.details.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.britenix.lafaso.R;
import com.britenix.lafaso.product.details.model.entity.ProductInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ProductShareUtils {
    /**
     * Base name for the shared file, so shares with the same extension reuse one file name.
     */
    final static String SHARE_TEMP = "share_tmp";

    /**
     * 获取分享的商品大图片
     */
    public static String getShareImagePath(Context context, ProductInfo info) {
        // 获取商品 图片的URL
        String imgURL = getShareUrl(info);
        // 根据 URL 获得对应的本地文件
        return getShareImg(context, imgURL);
    }

    /**
     * Returns null when info is null or when all three image lists are null or empty.
     */
    public static String getShareUrl(ProductInfo info) {
        if(info != null){
            ArrayList<String> imgUrlList = info.largeImage;
            if(imgUrlList != null && imgUrlList.size() > 0) {
                return imgUrlList.get(0);
            }
            imgUrlList = info.middleImage;
            if(imgUrlList != null && imgUrlList.size() > 0) {
                return imgUrlList.get(0);
            }
            imgUrlList = info.smallImage;
            if(imgUrlList != null && imgUrlList.size() > 0) {
                return imgUrlList.get(0);
            }
        }
        return null;
    }

    public static String getShareImg(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf(".");
            // A URL with no dot, or whose only dot is its first character, goes straight to the
            // default image.
            if (index > 0) {
                String type_name = index > url.lastIndexOf("/") ? url.substring(index) : "";
                // 把图片写到临时文件夹里
                AQuery aq = new AQuery(context);
                File imgFile = aq.makeSharedFile(url, SHARE_TEMP + type_name);
                if (imgFile != null && imgFile.exists()) {
                    return imgFile.getPath();
                }
            }
        }
        return getDefaultImgPath(context);
    }

    /**
     * 将默认分享图写入临时目录，返回路径
     */
    public static String getDefaultImgPath(Context context) {
        // The default image is written once and its path is reused on later calls. If writing
        // fails, the method returns an empty string.
        File file = new File(AQUtility.getTempDir(), "pelneria_default.png");
        String nameString = "";
        if (!file.exists()) {
            Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_default_icon);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect here.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                nameString = file.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            nameString = file.getPath();
        }
        return nameString;
    }
}
