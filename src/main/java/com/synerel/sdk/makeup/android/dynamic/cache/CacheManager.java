/*
 * Keeps a key-addressed store of resource folders under one cache directory, recorded in a JSON
 * index file that lists CacheInfo entries. getInstance returns one shared manager per cache path
 * string and makes sure the directory exists. Adding copies the resource into a folder for the key
 * and then rewrites the index. Lookup reads and parses the index, and removal rewrites the index
 * before deleting the folder. Index reads and writes in these methods run under one static lock
 * shared by all instances, so managers for different paths also wait on each other.
 */
package com.synerel.sdk.makeup.android.dynamic.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synerel.sdk.makeup.android.dynamic.utils.IOHelper;
import com.synerel.sdk.makeup.base.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于Key的缓存管理类
 *
 */
public class CacheManager implements ICacheManager {

    private static final String TAG = CacheManager.class.getSimpleName();

    // 单例实现
    private static       Map<String, CacheManager> cacheManagerMap;
    /**
     * Guards lazy creation of cacheManagerMap and the check-then-put that keeps one instance per
     * path.
     */
    private static final Object                   lockObj             = new Object();
    // 缓存目录路径
    private              String                   mCachePath;
    // 缓存索引文件名称
    private              String                   mCacheIndexName;
    // 缓存索引文件：格式为List<CacheInfo>的序列化字符串
    private              String                   mCacheIndexPath;
    // 对缓存进行操作的锁对象
    private static final Object                   operateObj          = new Object();
    private              Context                  context;

    /**
     * 统一的缓存路径，必须统一，否则的话，分散两处可能导致缓存数据混乱， 且统一提供方便迁移到其他地方
     */
    public static String getBaseCachePath(Context context) {


        // Builds the same path that getInstance(Context) uses, for example
        // <cacheDir>/virtualcache.
        return context.getCacheDir().getAbsolutePath() + File.separator +
                CacheConfig.CACHE_FOLDER_NAME;
    }

    private static CacheManager getDefaultInstance(Context context, String cachePath) {
        CacheManager manager = null;


        // An empty path or a null context gives null without touching the map.
        if (!TextUtils.isEmpty(cachePath) && context != null) {
            synchronized (lockObj) {
                if (cacheManagerMap == null) {
                    cacheManagerMap = new HashMap<String, CacheManager>();
                }

                // Instances are keyed by the exact path string, so two different spellings of one
                // directory produce two managers.
                if (cacheManagerMap.containsKey(cachePath)) {

                    manager = cacheManagerMap.get(cachePath);

                } else {
                    manager = new CacheManager(cachePath, context);
                    cacheManagerMap.put(cachePath, manager);
                }
            }

            // Runs outside lockObj on every retrieval and recreates the directory if it was
            // deleted, for example by clearAllCache.
            manager.checkCacheFolder();
        }

        return manager;
    }

    /**
     * 取得缓存管理类实例 必须要保证context已经不为空
     */
    public static CacheManager getInstance(Context context) {
        CacheManager manager = null;
        if (context == null) {
            return null;
        } else {
            String basePath = context.getCacheDir().getAbsolutePath();
            basePath = basePath + File.separator + CacheConfig.CACHE_FOLDER_NAME;

            manager = getDefaultInstance(context, basePath);

        }

        return manager;
    }

    /**
     * 取得指定缓存路径的缓存管理类实例,同一路径共用一个实例
     */
    public static CacheManager getInstance(Context context, String cachePath) {

        CacheManager manager = null;

        if (context == null || TextUtils.isEmpty(cachePath)) {
            manager = null;
        } else {
            manager = getDefaultInstance(context, cachePath);
        }

        return manager;
    }

    // 构造函数
    private CacheManager() {}

    /**
     * Reached only from getDefaultInstance; it stores the application context, so the cached
     * instance keeps that context rather than the caller's.
     */
    private CacheManager(String cachePath, Context context) {
        // 配置缓存索引文件名
        mCacheIndexName = CacheConfig.CACHE_INDEX_NAME;
        // 配置缓存文件路径
        mCachePath = cachePath;
        // With cachePath .../virtualcache, this gives .../virtualcache/cacheindex.
        mCacheIndexPath = mCachePath + File.separator + mCacheIndexName;
        this.context = context.getApplicationContext();
    }


    /**
     * 获取key对应的CacheInfo
     */
    @Override
    public CacheInfo getCacheInfo(FileMeta fileMeta) {
        // Returns null for a null or invalid meta, a missing index, an index that has become a
        // directory, an empty index, or no matching key.
        CacheInfo result = null;
        // fileMeta合法性判断
        if (fileMeta == null) {
            return result;
        } else if (!fileMeta.isValid()) {
            return result;
        }

        // operateObj is static, so every other manager instance shares this lock.
        synchronized (operateObj) {
            if (!FileUtils.exists(mCacheIndexPath)) {
                return result;
            }
            // 判断索引文件是否存在
            File cacheIndexFile = new File(mCacheIndexPath);
            if (!cacheIndexFile.exists()) {
                return result;
            }

            // 清除脏数据，如果索引文件变为文件夹
            if (cacheIndexFile.isDirectory()) {
                // Only the directory's children are passed to FileUtils.deleteFile, and this call
                // still returns null.
                File[] childFiles = cacheIndexFile.listFiles();
                if (childFiles != null) {
                    for (File childFile : childFiles) {
                        FileUtils.deleteFile(childFile.getAbsolutePath(), false);
                    }
                }

                return result;
            }


            String cacheBeanData = IOHelper.readStringFromFile(cacheIndexFile);

            // An empty index string yields a null list, which getKeyMatch treats as no match.
            List<CacheInfo> cacheInfoList = convertStringToBean(cacheBeanData);

            // do not check lastModifyDate here
            // 取对应CacheInfo
            String key = fileMeta.getKey();
            // The entry is returned as stored; CacheInfo.isValid is not applied, so its folder may
            // no longer exist.
            result = getKeyMatch(key, cacheInfoList);
        }

        return result;
    }

    /**
     * 添加缓存
     */
    @Override
    public boolean addFileMetaToCache(FileMeta fileMeta, File cacheFile) {
        // 添加缓存前，尝试创建缓存目录
        checkCacheFolder();

        // Validates the inputs, copies into the key's folder, loads the entry list or starts a new
        // one, updates or appends the entry, then writes the index; returns true only when every
        // step succeeds.
        boolean result = false;
        if (fileMeta == null || cacheFile == null) {
            return result;
        } else if (!fileMeta.isValid()) {
            return result;
        } else if (!cacheFile.exists()) {
            return result;
        }
        synchronized (operateObj) {
            // 判断资源包的合法性
            if (cacheFile == null || !cacheFile.exists()) {
                return result;
            }
            File cacheIndexFile = new File(mCacheIndexPath);
            try {
                if (!cacheIndexFile.exists()) {
                    // A freshly created index reads as empty data, which starts a new list below.
                    cacheIndexFile.createNewFile();
                }

                // 添加缓存
                String cacheFolder = getCacheFolder(fileMeta);

                // The target folder is named after the key, so each key has its own folder.
                boolean isSuccess = IOHelper.copyFile(cacheFile.getAbsolutePath(), cacheFolder);

                if (!isSuccess) {
                    // 如果添加缓存失败,删除cacheFolder
                    FileUtils.deleteFile(new File(cacheFolder), false);
                    return result;
                }

                // 生成CacheInfo
                // 读取索引文件并转换为List (先转为String读取再转换为List进行操作,JSON方式)
                String cacheBeanData = IOHelper.readStringFromFile(new File(mCacheIndexPath));

                List<CacheInfo> cacheBeanList = null;
                CacheInfo info = null;

                if (TextUtils.isEmpty(cacheBeanData)) {
                    cacheBeanList = new ArrayList<CacheInfo>();

                } else {
                    cacheBeanList = convertStringToBean(cacheBeanData);
                    // 取对应CacheInfo
                    String fileKey = fileMeta.getKey();
                    // An existing entry for the key is reused and updated in place.
                    info = getKeyMatch(fileKey, cacheBeanList);
                }

                if (info == null) {
                    info = new CacheInfo();
                }

                info.key = fileMeta.getKey();
                info.lastModify = fileMeta.getLastModify();
                info.filepath = cacheFolder;
                // 添加对应cacheInfo，已存在的项不重复添加
                if (!cacheBeanList.contains(info)) {
                    cacheBeanList.add(info);
                }

                // 保存对应的索引
                // (先转换为String方式再存储，相比直接存储序列化对象来说更可靠(自带验证))
                Gson gson = new Gson();
                // Serialized as a JSON array of the CacheInfo fields key, lastModify and filepath.
                cacheBeanData = gson.toJson(cacheBeanList);

                // 如果缓存信息为空，返回失败
                if (TextUtils.isEmpty(cacheBeanData)) {
                    return result;
                }

                isSuccess = IOHelper.writeStringToFile(cacheBeanData,
                        new File(mCacheIndexPath));

                if (!isSuccess) {
                    return result;
                }

                result = true;
                Log.i(TAG, "缓存成功");
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
        }
        File dir  = new File(mCachePath);
        File[]   files = dir.listFiles();
        int    length = files.length;

        return result;
    }


    /**
     * 移除缓存为key的缓存文件
     */
    @Override
    public boolean removeFileMetaFromCache(FileMeta fileMeta) {
        // Returns true when the entry is no longer in the index, including when no index file
        // exists; returns false on an invalid meta, an empty index, a failed write or an
        // exception.
        boolean result = false;

        // 参数验证
        if (fileMeta == null) {
            return result;
        } else if (!fileMeta.isValid()) {
            return result;
        }

        synchronized (operateObj) {
            File indexFile = new File(mCacheIndexPath);
            try {
                if (!indexFile.exists()) {
                    result = true;
                    return result;
                }
                // 读取索引文件并转换为List (先转为String读取再转换为List进行操作,JSON方式)
                String cacheBeanData = IOHelper.readStringFromFile(new File(mCacheIndexPath));
                if (TextUtils.isEmpty(cacheBeanData)) {
                    return result;
                }

                List<CacheInfo> cacheBeanList = convertStringToBean(cacheBeanData);
                // 取对应CacheInfo
                String key = fileMeta.getKey();
                CacheInfo info = getKeyMatch(key, cacheBeanList);

                // The index entry goes first; the copied folder is deleted once the index is saved.
                if (info != null) {
                    // 删除info
                    for (CacheInfo infoItem : cacheBeanList) {
                        if (infoItem.key.equals(key)) {
                            cacheBeanList.remove(info);
                            break;
                        }
                    }
                }
                // 重新存入本地索引文件
                Gson gson = new Gson();
                // The index is rewritten even when no entry matched.
                cacheBeanData = gson.toJson(cacheBeanList);
                boolean isSuccess = IOHelper.writeStringToFile(cacheBeanData,
                        new File(mCacheIndexPath));

                if (!isSuccess) {
                    return result;
                }
                result = true;
                // 删除对应的缓存目录（仍被其他项引用时保留）
                if (info != null && !TextUtils.isEmpty(info.filepath)) {
                    boolean shared = false;
                    for (CacheInfo infoItem : cacheBeanList) {
                        if (info.filepath.equals(infoItem.filepath)) {
                            shared = true;
                            break;
                        }
                    }
                    if (!shared) {
                        // deleteFile is called with true here, as in clearAllCache, while the
                        // cleanup after a failed copy in add passes false.
                        FileUtils.deleteFile(new File(info.filepath), true);
                    }
                }

            } catch (Exception e) {
                return result;
            }
        }

        return result;
    }

    /**
     * 清空所有缓存
     */
    @Override
    public boolean clearAllCache() {
        // Deletes the whole cache directory, index included, under the shared lock; the next
        // getInstance or add recreates the directory.
        boolean result = false;
        synchronized (operateObj) {
            result = FileUtils.deleteFile(new File(mCachePath), true);
        }
        return result;
    }

    // help list to bean
    private List<CacheInfo> convertStringToBean(String cacheBeanData) {
        List<CacheInfo> cacheInfoList = null;
        if (TextUtils.isEmpty(cacheBeanData)) {

        } else {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass carries the generic List<CacheInfo> type, which a
            // plain class literal cannot express.
            cacheInfoList = gson.fromJson(cacheBeanData, new TypeToken<List<CacheInfo>>() {

            }.getType());
        }

        return cacheInfoList;
    }

    /**
     * 从CacheInfoList里面筛选key的匹配项
     */
    private CacheInfo getKeyMatch(String key, List<CacheInfo> list) {
        // Linear scan that returns the first entry whose key equals the given one; returns null
        // for an empty key or a null or empty list.
        CacheInfo result = null;
        // 参数验证
        if (TextUtils.isEmpty(key) || list == null || list.size() == 0) {
            return result;
        }
        // 取与key相同的项
        for (CacheInfo item : list) {
            if (item.key.equals(key)) {
                result = item;
                break;
            }
        }

        return result;
    }

    /**
     * 根据缓存项生产具体的缓存文件名
     * 文件夹：直接使用文件夹名称
     * 压缩包：使用去掉.zip的名称
     */
    private String generateCacheFilePath(File srcFile) {

        // Directory names are kept as they are. For files, replace removes every .zip occurrence,
        // so skin.zip gives skin and skin.png stays skin.png.
        String fileName = "";
        if (srcFile.isDirectory()) {
            fileName = srcFile.getName();
        } else {
            fileName = srcFile.getName();
            if (fileName.endsWith(".zip")) {
                fileName = fileName.replace(".zip", "");
            } else {
                fileName = srcFile.getName();
            }
        }
        return fileName;
    }

    /**
     * 获取指定资源的缓存目录
     */
    private String getCacheFolder(FileMeta fileMeta) {
        // Reads mKey directly, so for key lipstick01 the folder is <mCachePath>/lipstick01.
        return mCachePath + File.separator + fileMeta.mKey;
    }

    /**
     * 检查并创建缓存目录
     */
    private void checkCacheFolder() {
        checkCacheFolder(mCachePath);
    }

    /**
     * mkdirs also creates missing parent directories; its result is not checked.
     */
    private void checkCacheFolder(String path) {
        if (!TextUtils.isEmpty(path)) {
            File cacheFolder = new File(path);
            if (!cacheFolder.exists()) {
                cacheFolder.mkdirs();
            }
        }
    }
}
