/*
 * Declares the native methods of the makeup engine, a one-time library load state, and the factory
 * that builds and initializes a native-backed instance. A loader must be registered through
 * setMakeupJniLoader before loadLibrary() can succeed. createAndInit records the boolean from
 * native init, which callers read through getInitResult before using the object.
 */
package com.synerel.sdk.makeup.android.internal;

class VSMakeupProcessorJNI {

    static final int UNLOAD = 0;
    static final int LOAD_SUCCESS = 1;
    static final int LOAD_FAILED = 2;
    /**
     * Moves from UNLOAD to LOAD_SUCCESS or LOAD_FAILED at most once; later loadLibrary() calls
     * return the cached state without retrying.
     */
    private static int sLibLoadState = UNLOAD;

    private static VSMakeupJniLoader sLoader;
    /**
     * The first registration wins; later calls are ignored while a loader is set.
     */
    static void setMakeupJniLoader(VSMakeupJniLoader loader) {
        if (sLoader == null) {
            sLoader = loader;
        }
    }

    static int loadLibrary() {
        // A missing loader reports LOAD_FAILED without caching it, so a call made after
        // registration can still load the library.
        if (sLoader == null) {
            System.out.println("VSMakeup | VSMakeupProcessorJNI: Please invoke VSMakeupProcessorJNI.setMakeupJniLoader");
            return LOAD_FAILED;
        }

        if (sLibLoadState != UNLOAD) {
            return sLibLoadState;
        }

        try {
            // A thrown exception is treated like a false result and cached as LOAD_FAILED.
            sLibLoadState = sLoader.loadLibrary() ? LOAD_SUCCESS : LOAD_FAILED;
            return sLibLoadState;
        } catch (Throwable e) {
            e.printStackTrace();
            sLibLoadState = LOAD_FAILED;
            return sLibLoadState;
        }
    }

    /**
     * Returns null if the native instance cannot be created or init throws, including when the
     * library is not loaded. An init that returns false still yields an object, whose
     * getInitResult() is false.
     */
    static VSMakeupProcessorJNI createAndInit(String makeupModelPath, String dipentityModelPath) {
        VSMakeupProcessorJNI mProcessor;
        try {
            mProcessor = createInstance();
            mProcessor.mNativeHandle = mProcessor.init(makeupModelPath, dipentityModelPath);
            return mProcessor;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Holds the boolean init result, which is false until init succeeds.
     */
    private boolean mNativeHandle = false;

    public boolean getInitResult() {
        return mNativeHandle;
    }

    //设置唇色素材图片
    native void setLipImage(int[] full, int width1, int height1,
            int[] upper, int width2, int height2,
            int[] low, int width3, int height3);

    //通过文件路径设置唇色素材图片
    native void setLipImageFromPath(String full, String upper, String low);

    //初始化美妆处理器
    private native boolean init(String faceModel, String landmarkModel);

    //返回调节后的颜色值
    native int colorR();
    native int colorG();
    native int colorB();
    native void setColorR(int cr);
    native void setColorG(int cg);
    native void setColorB(int cb);


    native float alpha();
    native void setAlpha(float v);
    native int vibrateDotsNumber();
    native void setVibrateDotsNumber(int v);
    native boolean isSketchEnabled();
    native void setSketchEnabled(boolean v);

    /**
     * 设定人脸检测范围
     */
    native void setDetectionRegion(float x0_relative, float y0_relative, float x1_relative, float y1_relative);

    /**
     * decode图像数据
     *
     * @param theight 图像的人脸位置
     * @param rotate 旋转角度
     * @param mirror 是否需要镜像输出
     */
    native void decodeAndDetectFacePose(byte[] data, int w, int h, int[] theight, int rotate, boolean mirror,
                                        String vigentteImagePath, float[] result);


    /**
     * 执行美妆算法 Processor
     */
    native void paintFrame();


    /**
     * 输入Java int数据
     */
    native int[] makeup4j(int[] data, int width, int height);


    /**
     * Package-level entry to the private native release, used by VSMakeupProcessor.recycle().
     */
    void jRecycle() {
        recycle();
    }

    private native void recycle();

    /**
     * 获取唇型
     */
    native int getMakeupLipStyle();

    /**
     * 设置唇型
     * @param lipStyle 0:正常   1:椭圆   2:微笑
     */
    native void setMakeupLipStyle(int lipStyle);


    /**
     * 获取光泽
     */
    native int getMakeupLightStyle();

    /**
     * 设置光泽
     * @param lightValue 小于0，不做任何加强，0:丝绸  1:珍珠  2:晶莹  3:水润
     */
    native void setMakeupLightStyle(int lightValue);

    native int getBeautyFactor();

    native void setBeautyFactor(int factor);

    /**
     * Native factory; createAndInit calls it before init.
     */
    private native static VSMakeupProcessorJNI createInstance();

}
