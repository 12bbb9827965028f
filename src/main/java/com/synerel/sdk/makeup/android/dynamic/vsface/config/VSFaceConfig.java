/*
 * Constants shared by the face module: the current model and library versions, the model and
 * library file names, the names of the stored archives, the cache keys and the algorithm type
 * strings. The four cache keys become the fixed mKey values of the FileMeta subclasses.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.config;

/**
 * Holds only static constants. Both versions are "1.0" and are copied into
 * ModuleFileMeta.mVersion. VERSION_MODEL_MIN is "0.0", the same as
 * ModuleFileMeta.IGNORE_MIN_VERSION.
 */
public class VSFaceConfig {
    // bundle key
    public static final String BUNDLE_KEY_VSFACE = "vsface";

    // 模型当前版本
    public static final String VSFACE_MODEL_VERSION = "1.0";
    // 库当前版本
    public static final String VSFACE_LIB_VERSION = "1.0";
    // 模型依赖的最小版本
    public static final String VERSION_MODEL_MIN = "0.0";

    // 模型SDM
    public static final String FACE_MODEL_SDM = "haar_cascade_train_alt2.xml";
    // 默认模型-landmark-SDM.
    public static final String LANDMARK_MODEL_SDM = "PCA-SDM-model4.bin";
    // 模型TF
    public static final String FACE_MODEL_TF = "syn_cbl_minimal.pb";
    // 默认模型-landmark-TF.
    public static final String LANDMARK_MODEL_TF = "tcdcn_cbl68_minimal.pb";

    // 模型SDM的文件名
    public static final String FACE_MODEL_SDM_STORAGE_NAME = "facemodelsdm.zip";
    // 模型TENSORFLOW的文件名
    public static final String FACE_MODEL_TF_STORAGE_NAME = "facemodeltf.zip";

    // 库名称
    public static final String FACE_LIB_NAME = "libVSFace.so";
    // 库SDM的文件名
    public static final String FACE_LIBS_SDM_STORAGE_NAME = "facelibssdm.zip";
    // 库TENSORFLOW的文件名
    public static final String FACE_LIBS_TF_STORAGE_NAME = "facelibstf.zip";

    // 缓存key-网络SDM的lib.
    public static final String CACHE_KEY_SDM_LIB = "sdmlib";
    // 缓存key-网络TENSOR的lib.
    public static final String CACHE_KEY_TF_LIB = "tflib";
    // 缓存key-网络SDM的Model.
    public static final String CACHE_KEY_SDM_MODEL = "sdmmodel";
    // 缓存key-网络TENSOR的Model.
    public static final String CACHE_KEY_TF_MODEL = "tfmodel";

    /**
     * "sdm" and "tensorflow" are the same strings as VSFaceStorageConfig.VSFACE_SDM_FOLDER and
     * VSFACE_TF_FOLDER, which the folder names under vsface use.
     */
    public static final String VSFACE_TYPE_SDM = "sdm";
    public static final String VSFACE_TYPE_TF = "tensorflow";
}
