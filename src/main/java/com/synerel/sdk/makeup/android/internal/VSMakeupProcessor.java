/*
 * Java facade over the native makeup engine. Static factories create and initialize a
 * VSMakeupProcessorJNI and wrap it in VSMakeupProcessorImpl only when native init reports success;
 * otherwise they return null. Each public method is synchronized and checks the initialized flag,
 * so after recycle() setters do nothing and getters return fixed defaults without reaching native
 * code. Color, alpha, dot count and beauty factor pass through VSValidates on their way across the
 * boundary. A class initializer registers the loader that VSMakeupProcessorJNI uses for the
 * VSMakeupLib library.
 */
package com.synerel.sdk.makeup.android.internal;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.synerel.sdk.makeup.android.util.VSValidates;
import com.synerel.sdk.makeup.android.vsface.VSFaceResource;
import com.synerel.sdk.makeup.base.logging.VSLogger;

public class VSMakeupProcessor {

    /**
     * Values for setMakeupLightStyle; None (-1) is the below-zero case meaning no enhancement, and
     * getMakeupLightStyle also returns -1 when uninitialized.
     */
    public static class MakeupLightStyle {
        public static final int None  = -1;
        public static final int Silk  = 0;
        public static final int Pearl = 1;
        public static final int Sheer = 2;
        public static final int Moist = 3;
    }

    /**
     * Values for setMakeupLipStyle; getMakeupLipStyle returns -1, matching None, when the
     * processor is uninitialized.
     */
    public static class MakeupLipStyle {
        public static final int None  = -1;
        public static final int Full    = 0;
        public static final int Ellips  = 1;
        public static final int Smile   = 2;
    }

    static {
        // setMakeupJniLoader keeps only the first loader, so this registration takes effect unless
        // another was set earlier. The loader turns any Throwable from System.loadLibrary into
        // false instead of propagating it.
        VSMakeupProcessorJNI.setMakeupJniLoader(new VSMakeupJniLoader() {
            @Override
            public synchronized boolean loadLibrary() throws Exception {
                boolean loaded = false;
                try {
                    System.loadLibrary("VSMakeupLib");
                    loaded = true;
                } catch (Throwable e) {
                    // 加载失败时返回false
                }
                return loaded;
            }
        });
    }

    private VSMakeupProcessorJNI mMakeupProcessorJNI;

    /**
     * Returns null for a null resource, a logged library load failure, a creation failure, or a
     * native init result of false. On success, the processor is the alpha-halving
     * VSMakeupProcessorImpl.
     */
    public static VSMakeupProcessor createMakeupProcessor(VSFaceResource makeupInfo) {
        if (makeupInfo != null) {
            VSMakeupProcessorJNI mJniProcessor = null;
            try {
                // The library is loaded here directly, not through the registered loader;
                // Exception and Error are caught separately but handled the same way.
                System.loadLibrary("VSMakeupLib");
            } catch (Exception e) {
                VSLogger.error("VSMakeupProcessor<init>", e);
                return null;
            } catch (Error e) {
                VSLogger.error("VSMakeupProcessor<init>", e);
                return null;
            }
            try {
                mJniProcessor = VSMakeupProcessorJNI.createAndInit(makeupInfo.getFaceModelPath(), makeupInfo.getLandmarkPath());
            } catch (Throwable e) {
                e.printStackTrace();
                VSLogger.error("VSMakeupProcessor<init>", e);
            }
            if (mJniProcessor != null && mJniProcessor.getInitResult()) {
                return new VSMakeupProcessorImpl(mJniProcessor);
            }
        }
        return null;
    }

    /**
     * Loads no library of its own, so VSMakeupLib must already be loaded. Otherwise the native
     * call throws inside createAndInit, which returns null, and this method returns null too.
     */
    public static VSMakeupProcessor createMakeupProcessor(String faceModelPath, String landmarkPath) {
        VSMakeupProcessorJNI mJniProcessor = null;
        try {
            mJniProcessor = VSMakeupProcessorJNI.createAndInit(faceModelPath, landmarkPath);
        } catch (Throwable e) {
            e.printStackTrace();
            VSLogger.error("VSMakeupProcessor<init>", e);
        }
        if (mJniProcessor != null && mJniProcessor.getInitResult()) {
            return new VSMakeupProcessorImpl(mJniProcessor);
        }
        return null;
    }

    /**
     * Volatile flag set in the constructor and cleared by recycle(); every native call below is
     * guarded by it.
     */
    private volatile boolean initialized = false;
    /**
     * Package-private; a null processor leaves the instance permanently uninitialized.
     */
    VSMakeupProcessor(VSMakeupProcessorJNI processor){
        mMakeupProcessorJNI = processor;
        initialized = mMakeupProcessorJNI != null;
    }

    //设置唇色素材图片
    public synchronized void setLipImage(Bitmap full, Bitmap upper, Bitmap low){
        // All three bitmaps must be non-null; each is flattened to ARGB ints and sent with its own
        // width and height.
        if (initialized) {
            mMakeupProcessorJNI.setLipImage(
                    fromBitmap(full), full.getWidth(), full.getHeight(),
                    fromBitmap(upper), upper.getWidth(), upper.getHeight(),
                    fromBitmap(low), low.getWidth(), low.getHeight()
            );
        }
    }

    //通过文件路径设置唇色素材图片
    public synchronized void setLipImageFromPath(String full, String upper, String low){
        if (initialized) {
            mMakeupProcessorJNI.setLipImageFromPath(full, upper, low);
        }
    }

    /**
     * Copies pixels row by row with a stride equal to the width, so a 4x3 bitmap becomes a 12-int
     * array indexed y * 4 + x.
     */
    private int[] fromBitmap(Bitmap bm) {
        int[] pix = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(pix, 0, bm.getWidth(), 0, 0,
                bm.getWidth(), bm.getHeight());
        return pix;
    }

    //设置rgb颜色值，忽略透明度
    public synchronized void setRGB(int argbColor) {
        // Alpha is dropped. Each channel goes through its own setter, and so through
        // VSValidates.validColorChannel, with one native call per channel.
        int r = Color.red(argbColor);
        int g = Color.green(argbColor);
        int b = Color.blue(argbColor);
        setColorR(r);
        setColorG(g);
        setColorB(b);
    }

    public synchronized void setARGB(int argbColor) {
        setRGB(argbColor);
        // Alpha is truncated to whole percent: 128 gives 128/255 = 0.50196, times 100 = 50.196,
        // cast to 50, then 0.5. setAlpha is virtual, so VSMakeupProcessorImpl halves this to 0.25
        // before native code sees it.
        setAlpha((int)(Color.alpha(argbColor) / 255f * 100) / 100f);
    }

    //返回rgb颜色值
    public synchronized int getRGB() {
        // Each channel is read in its own native call and validated; alpha is not included.
        return Color.rgb(getColorR(), getColorG(), getColorB());
    }

    public synchronized int getARGB() {
        // Truncates rather than rounds, so alpha 0.5 becomes 127; a setARGB/getARGB round trip of
        // alpha 128 comes back as 127.
        int alpha = (int)(getAlpha() * 255);
        return Color.argb(alpha, getColorR(), getColorG(), getColorB());
    }

    //返回调节后的颜色值
    public synchronized int getColorR() {
        // Returns 0 when never initialized or already recycled.
        return initialized ? VSValidates.validColorChannel(mMakeupProcessorJNI.colorR()) : 0;
    }

    public synchronized int getColorG() {
        return initialized ? VSValidates.validColorChannel(mMakeupProcessorJNI.colorG()) : 0;
    }

    public synchronized int getColorB() {
        return initialized ? VSValidates.validColorChannel(mMakeupProcessorJNI.colorB()) : 0;
    }

    public synchronized void setColorR(int colorR) {
        if (initialized) {
            mMakeupProcessorJNI.setColorR(VSValidates.validColorChannel(colorR));
        }
    }

    public synchronized void setColorG(int colorG) {
        if (initialized) {
            mMakeupProcessorJNI.setColorG(VSValidates.validColorChannel(colorG));
        }
    }

    public synchronized void setColorB(int colorB) {
        if (initialized) {
            mMakeupProcessorJNI.setColorB(VSValidates.validColorChannel(colorB));
        }
    }

    /**
     * alpha [0,1.0]
     */
    public synchronized float getAlpha() {
        // Returns 0 when uninitialized; the native value is validated before it is returned.
        return initialized ? VSValidates.validAlphaFloat(mMakeupProcessorJNI.alpha()) : 0;
    }

    public synchronized void setAlpha(float alpha) {
        if (initialized) {
            alpha = VSValidates.validAlphaFloat(alpha);
            mMakeupProcessorJNI.setAlpha(alpha);
        }
    }

    /**
     * 抖动点数 [0,10]
     */
    public synchronized int vibrateDotsNumber() {
        // Passed through VSValidates.validVal with bounds 0 and 10, the documented range, on both
        // read and write.
        return initialized ? VSValidates.validVal(mMakeupProcessorJNI.vibrateDotsNumber(), 0, 10) : 0;
    }

    public synchronized void setVibrateDotsNumber(int dotsNum) {
        if (initialized) {
            dotsNum = VSValidates.validVal(dotsNum, 0, 10);
            mMakeupProcessorJNI.setVibrateDotsNumber(dotsNum);
        }
    }

    public synchronized boolean isSketchEnabled() {
        // Reports false when uninitialized.
        return initialized ? mMakeupProcessorJNI.isSketchEnabled() : false;
    }

    public synchronized void setSketchEnabled(boolean enabled) {
        if (initialized) {
            mMakeupProcessorJNI.setSketchEnabled(enabled);
        }
    }

    /**
     * 设定人脸检测范围
     */
    public synchronized void setDetectionRegion(float x0_relative, float y0_relative, float x1_relative, float y1_relative) {
        if (initialized) {
            // Relative coordinates are forwarded unchanged, with no range check here.
            mMakeupProcessorJNI.setDetectionRegion(x0_relative, y0_relative, x1_relative, y1_relative);
        }
    }

    /**
     * decode图像数据
     *
     * @param theight 图像的人脸位置
     * @param rotate 旋转角度
     * @param mirror 是否需要镜像输出
     */
    public synchronized void decodeAndDetectFacePose(byte[] data, int w, int h, int[] theight, int rotate, boolean mirror,
                                        String vigentteImagePath, float[] result){
        if (initialized) {
            // When uninitialized, nothing is written and the result array stays as the caller
            // passed it.
            mMakeupProcessorJNI.decodeAndDetectFacePose(data, w, h, theight, rotate, mirror, vigentteImagePath, result);
        }
    }

    /**
     * 执行美妆算法 Processor
     */
    public synchronized void paintFrame() {
        if (initialized) {
            mMakeupProcessorJNI.paintFrame();
        }
    }

    /**
     * 输入Java int数据
     */
    public synchronized int[] makeup4j(int[] data, int width, int height){
        if (initialized) {
            // Renders the frame first, then applies makeup to the given pixels; when
            // uninitialized, the input array is returned unchanged.
            mMakeupProcessorJNI.paintFrame();
            data = mMakeupProcessorJNI.makeup4j(data, width, height);
        }
        return data;
    }


    public synchronized void recycle() {
        // The flag drops first and the field is nulled last, so later calls skip native code and a
        // second recycle() finds nothing to release.
        initialized = false;
        if (mMakeupProcessorJNI != null) {
            mMakeupProcessorJNI.jRecycle();
        }
        mMakeupProcessorJNI = null;
    }


    /**
     * 获取唇型
     */
    public synchronized int getMakeupLipStyle() {
        // The uninitialized default of -1 matches MakeupLipStyle.None.
        return initialized ? mMakeupProcessorJNI.getMakeupLipStyle() : -1;
    }

    /**
     * 设置唇型
     * @param lipStyle 0:正常   1:椭圆   2:微笑
     */
    public synchronized void setMakeupLipStyle(int lipStyle) {
        // The value goes to native code without validation; the same holds for
        // setMakeupLightStyle.
        if (initialized) {
            mMakeupProcessorJNI.setMakeupLipStyle(lipStyle);
        }
    }


    /**
     * 获取光泽
     */
    public synchronized int getMakeupLightStyle() {
        return initialized ? mMakeupProcessorJNI.getMakeupLightStyle() : -1;
    }

    /**
     * 设置光泽
     * @param lightStyle 小于0，不做任何加强，0:丝绸  1:珍珠  2:晶莹  3:水润
     */
    public synchronized void setMakeupLightStyle(int lightStyle) {
        if (initialized) {
            mMakeupProcessorJNI.setMakeupLightStyle(lightStyle);
        }
    }

    public synchronized int getBeautyFactor() {
        // The uninitialized default is 1, not 0; live values pass through validVal with bounds 0
        // and 10.
        return initialized ? VSValidates.validVal(mMakeupProcessorJNI.getBeautyFactor(), 0, 10) : 1;
    }

    public synchronized void setBeautyFactor(int factor) {
        if (initialized) {
            factor = VSValidates.validVal(factor, 0, 10);
            mMakeupProcessorJNI.setBeautyFactor(factor);
        }
    }
}
