/*
 * Builds the cache directory layout for face models and libraries as strings. There are two
 * families of methods. The Path methods take a Context and start from
 * CacheManager.getBaseCachePath, then add vsface, the algorithm folder (sdm or tensorflow) and the
 * kind folder (model or libs). The Folder methods build the same tail without the base, so a
 * relative folder joined to the base with a separator gives the matching absolute path. The
 * FileMeta subclasses store these relative folders as mSubFolder. The methods here only join
 * strings; they do not create directories.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.config;

import android.content.Context;

import com.synerel.sdk.makeup.android.dynamic.cache.CacheManager;

import java.io.File;

public class VSFaceStorageConfig {
    // 缓存专用根目录
    public static final String BASE_VSFACE_CACHE_FODLER = "vsface";
    
    // 基本模型路径
    public static final String VSFACE_MODEL_FOLDER = "model";
    // 库的基本路径
    public static final String VSFACE_LIBS_FOLDER = "libs";
    // SDM的人脸识别SDM目录
    public static final String VSFACE_SDM_FOLDER = "sdm";
    // TENSORFLOW的人脸识别SDM目录
    public static final String VSFACE_TF_FOLDER = "tensorflow";
    
    // 获得缓存目录得SDM路径.
    public static String getStorageSDMPath(Context ctx) {
        // Example with base "/data/app/cache" and "/" as separator: the result is
        // "/data/app/cache/vsface/sdm". The base is read again on each call. A null base would be
        // appended as the text "null".
        StringBuilder builder = new StringBuilder();
        String baseCachePath = CacheManager.getBaseCachePath(ctx);
        builder.append(baseCachePath).append(File.separator).append(BASE_VSFACE_CACHE_FODLER).append(File.separator).append(VSFACE_SDM_FOLDER);
        return builder.toString();
    }
    
    // 获得缓存目录的得TENSORFLOW路径.
    public static String getStorageTFPath(Context ctx) {
        StringBuilder builder = new StringBuilder();
        String baseCachePath = CacheManager.getBaseCachePath(ctx);
        builder.append(baseCachePath).append(File.separator).append(BASE_VSFACE_CACHE_FODLER).append(File.separator).append(VSFACE_TF_FOLDER);
        return builder.toString();
    }
    
    // 获取SDM模型目录.
    public static String getStorageSDMModelsPath(Context ctx) {
        StringBuilder builder = new StringBuilder();
        // Extends the SDM root by one level. With the example base, the result is
        // "/data/app/cache/vsface/sdm/model".
        String baseSDMCachePath = getStorageSDMPath(ctx);
        builder.append(baseSDMCachePath).append(File.separator).append(VSFACE_MODEL_FOLDER);
        return builder.toString();
    }
    
    // 获取SDM库目录.
    public static String getStorageSDMLibsPath(Context ctx) {
        StringBuilder builder = new StringBuilder();
        String baseSDMCachePath = getStorageSDMPath(ctx);
        builder.append(baseSDMCachePath).append(File.separator).append(VSFACE_LIBS_FOLDER);
        return builder.toString();
    }
    
    // 获取TENSORFLOW模型目录.
    public static String getStorageTFModelsPath(Context ctx) {
        StringBuilder builder = new StringBuilder();
        // baseSDMCachePath holds the TF root returned by getStorageTFPath. The result ends in
        // vsface/tensorflow/model.
        String baseSDMCachePath = getStorageTFPath(ctx);
        builder.append(baseSDMCachePath).append(File.separator).append(VSFACE_MODEL_FOLDER);
        return builder.toString();
    }
    
    // 获取TENSORFLOW库目录.
    public static String getStorageTFLibsPath(Context ctx) {
        StringBuilder builder = new StringBuilder();
        String baseSDMCachePath = getStorageTFPath(ctx);
        builder.append(baseSDMCachePath).append(File.separator).append(VSFACE_LIBS_FOLDER);
        return builder.toString();
    }

    // 获得VSFACE的模型存储路径——相对路径
    public static String getStorageSDMModelsFolder() {
    	StringBuilder builder = new StringBuilder();
        // Gives "vsface/sdm/model", the absolute result of getStorageSDMModelsPath minus the base
        // path and its separator.
        builder.append(BASE_VSFACE_CACHE_FODLER).append(File.separator).append(VSFACE_SDM_FOLDER).append(File.separator).append(VSFACE_MODEL_FOLDER);
        return builder.toString();
    }
    
    // 获取SDM库目录.
    public static String getStorageSDMLibsFolder() {
        StringBuilder builder = new StringBuilder();
        builder.append(BASE_VSFACE_CACHE_FODLER).append(File.separator).append(VSFACE_SDM_FOLDER).append(File.separator).append(VSFACE_LIBS_FOLDER);
        return builder.toString();
    }
    
    // 获取TENSORFLOW模型目录.
    public static String getStorageTFModelsFolder() {
        StringBuilder builder = new StringBuilder();
        builder.append(BASE_VSFACE_CACHE_FODLER).append(File.separator).append(VSFACE_TF_FOLDER).append(File.separator).append(VSFACE_MODEL_FOLDER);
        return builder.toString();
    }
    
    // 获取TENSORFLOW库目录.
    public static String getStorageTFLibsFolder() {
        StringBuilder builder = new StringBuilder();
        builder.append(BASE_VSFACE_CACHE_FODLER).append(File.separator).append(VSFACE_TF_FOLDER).append(File.separator).append(VSFACE_LIBS_FOLDER);
        return builder.toString();
    }
}
