/*
 * Static helpers for sharing: encoding bitmaps as PNG bytes within a size limit or as small
 * thumbnails, grayscale conversion, checking whether a package is installed, mapping between
 * Constants channel bits and string tags, and loading or saving images on disk. getWXImgData and
 * prepareThumb both scale through zoomImage. getShareType and getShareTypeMask translate between
 * channel bits and the tags qzone, qqfriend, wxfriend, wxquan and sina.
 */
package com.jalsalia.purchase.shareagent.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;

import com.androidquery.util.AQUtility;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class UtileTools {
    
    /**
     * Returns the bitmap's pixel memory in bytes, using getByteCount from API 12 onward and row
     * bytes times height before it; null gives 0.
     */
    private static int getSize(Bitmap bm) {
        if (bm != null) {
            return Build.VERSION.SDK_INT >= 12 ? bm.getByteCount() : bm.getRowBytes() * bm.getHeight();
        } else {
            return 0;
        }
    }
	
	/**
	 * Scales the whole bitmap to the target size, with the x and y factors computed separately, so
	 * the aspect ratio holds only if the caller keeps it. For example, 200x100 scaled to 100x50
	 * gives both factors 0.5. Filtering is on.
	 */
	private static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
    }
	
	/**
	 * Crops to a centred square, shrinks it when its in-memory size reaches sizeLimt, then encodes
	 * it as PNG. With needRecycle, every bitmap it is done with is recycled, including the
	 * caller's bmp.
	 */
	public static byte[] getWXImgData(Bitmap bmp, boolean needRecycle, int sizeLimt) {
        Bitmap clip  = bmp;
        int w = clip.getWidth();
        int h = clip.getHeight();
        if (w != h) {
            //裁剪居中
            Bitmap ret= Bitmap.createBitmap(bmp,w>h?(w-h)/2: 0,w>h? 0:(h-w)/2,w>h?h:w,w>h?h:w,null,false);
            clip=ret;
            
            if(needRecycle){
                bmp.recycle();
            }
        }
        
        int orgSize = getSize(clip);
        // The limit is compared with the decoded pixel size, not with the PNG output size.
        double rate = (double)sizeLimt / (double) orgSize;
        if (rate <= 1) {
            // Memory grows with the square of the side, so the side factor is the square root of
            // the ratio, with a 0.9 margin. Example: 400x400 ARGB_8888 is 640000 bytes; a limit of
            // 160000 gives rate 0.25 and scale sqrt(0.225)≈0.474, or about 189x189.
            double scale = Math.sqrt(rate*0.9);// 开平方
            int new_width = (int) (((double) clip.getWidth()) * scale);
            int new_height = (int) (((double) clip.getHeight()) * scale);
            Bitmap newBmp = UtileTools.zoomImage(clip, new_width, new_height);
            if(needRecycle){
                clip.recycle();
            }
            clip= newBmp;
        }

        ByteArrayOutputStream output=new ByteArrayOutputStream();
        clip.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result=output.toByteArray();
        
        if(needRecycle){
            clip.recycle();
        }
        try {
            output.close();
        } catch (IOException e) {
            
        }
        return  result;
    }
	
	/**
	 * Rescales any non-null bitmap: each side is halved when it holds 32768 bytes or fewer, and
	 * otherwise scaled by the square root of 32768 over its size. Example: 256x256 ARGB_8888 is
	 * 262144 bytes, giving a factor of about 0.354 and 90x90. Null is returned unchanged.
	 */
	private static Bitmap prepareThumb(Bitmap thumb) {
	      if (thumb != null)
	      {
	          float thumSacle = 0.5F;
	          if (thumb.getByteCount() > 32768)
                {
                    thumSacle = (float) Math.pow(32768.0F / (float) thumb.getByteCount(), 0.5D);
                }
	          int new_width = (int)(thumb.getWidth() * thumSacle);
	          int new_height = (int)(thumb.getHeight() * thumSacle);
	          thumb = zoomImage(thumb, new_width, new_height);
	          Log.e("thumb", Util.getSizeKB(thumb.getByteCount() ) + "");
	      }
	      return thumb;
	}
	
	/**
	 * needRecycle applies to the scaled copy that prepareThumb returned, because bmp is reassigned
	 * before the check.
	 */
	public static byte[] bmpToByteArray (Bitmap bmp, boolean needRecycle) {
	    bmp = prepareThumb(bmp);
        ByteArrayOutputStream output=new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if(needRecycle){
            bmp.recycle();
        }
        byte[] result=output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result; 
    }
	
	/**
	 * Draws the source onto a new ARGB_8888 bitmap of the same size through a colour matrix with
	 * saturation 0, producing a grayscale copy and leaving the source as it is.
	 */
	public static Bitmap grayBmp(Bitmap bmpOriginal)
    {       
        int height = bmpOriginal.getHeight();
        int width = bmpOriginal.getWidth();     
        
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    } 
	
	/**
	 * Only NameNotFoundException turns the result false, so any package the package manager can
	 * find yields true.
	 */
	public static boolean isAppInstall(Context context, String pkg) {
        boolean ret = true;
        try {
            context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
	
	/**
	 * Returns one tag, checking the bits in the order qzone, qqfriend, wxfriend, wxquan, sina, and
	 * the first match wins. For example, 0x0003 gives wxfriend. Returns null when none of the five
	 * bits is set.
	 */
	public static String getShareType(int type) {
        String tag = null;
        if ((type & Constants.SHARE_BY_QQ_ZONE) != 0) {
            tag = "qzone";
        } else if ((type & Constants.SHARE_BY_QQ_FRIENDS) != 0) {
            tag = "qqfriend";
        } else if ((type & Constants.SHARE_BY_WX_FRIENDS) != 0) {
            tag = "wxfriend";
        } else if ((type & Constants.SHARE_BY_WX_ZONE) != 0) {
            tag = "wxquan";
        }  else if ((type & Constants.SHARE_BY_WEIBO) != 0) {
            tag = "sina";
        }
        return tag;
    }
    
    /**
     * ORs in the flag for each recognised tag and skips unknown ones. A null list, an empty one or
     * one with no recognised tag yields SHARE_BY_ALL instead of 0. Example: ["sina","qzone"] gives
     * 0x10|0x08 = 0x18.
     */
    public static int getShareTypeMask(List<String> types) {
        int ret = 0;
        if(types != null) {
            for (String type : types) {
                if(type.equals("qzone")) {
                    ret |= Constants.SHARE_BY_QQ_ZONE;
                } else if(type.equals("qqfriend")) {
                    ret |= Constants.SHARE_BY_QQ_FRIENDS;
                } else if(type.equals("wxfriend")) {
                    ret |= Constants.SHARE_BY_WX_FRIENDS;
                } else if(type.equals("wxquan")) {
                    ret |= Constants.SHARE_BY_WX_ZONE;
                }  else if(type.equals("sina")) {
                    ret |= Constants.SHARE_BY_WEIBO;
                }
            }
        }
        if(ret == 0) {
            ret = Constants.SHARE_BY_ALL;
        }
        return ret;
    }
    
    public static Bitmap getBitmapByLocal(String localUrl){
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(localUrl);
    }
    
    /**
     * Writes the bitmap as JPEG at quality 100 to one fixed file in the AQuery temp directory,
     * overwriting the previous image, and returns its path. Returns an empty string if opening or
     * writing throws.
     */
    public static String saveScreenImgPath(Bitmap screenShot){
        String screenImgPath = "";
        File file = new File(AQUtility.getTempDir(), "pelneria_screen_share.png");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            screenShot.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            screenImgPath = file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                if (fOut != null) {
                    fOut.flush();
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return screenImgPath;
    }
}
