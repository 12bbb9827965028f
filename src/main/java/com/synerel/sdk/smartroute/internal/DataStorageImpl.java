/*
 * Stores the native resolver's persistent data as one file per key in the app's internal files
 * directory. put overwrites that file, and get reads it back, returning null when it is missing or
 * unreadable.
 */
package com.synerel.sdk.smartroute.internal;

import android.content.Context;

import java.io.File;

/**
 * IDataBridge 读写实现.
 */
public class DataStorageImpl implements IDataBridge {

    private Context appContext;

    public DataStorageImpl(Context context) {
        appContext = context;
    }

    @Override
    public byte[] get(String key) {
        byte[] filedata;
        // 读取内部存储空间key对应的value
        File file = new File(appContext.getFilesDir(), key);
        filedata = IoUtil.toByteArray(file);
        return filedata;
    }

    @Override
    public void put(String key, byte[] value) {
        // 将key对应的value保存到内部存储空间，文件名以key命名
        File file = new File(appContext.getFilesDir(), key);
        IoUtil.writeByteArray(file, value);
    }
}
