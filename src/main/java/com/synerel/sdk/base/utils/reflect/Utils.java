/*
 * Patches a class loader's dex lookup through reflection. getPathList reads the loader's pathList
 * field, and addDexElements puts new elements in front of that object's dexElements array, so
 * classes in them are found before the loader's own.
 */
package com.synerel.sdk.base.utils.reflect;

import com.synerel.sdk.base.file.FileManagerUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

/**
 * 类加载器的 dex 元素操作（补丁加载用）
 */
public class Utils {

    /** first 的元素在前，second 的元素在后，组成同类型的新数组 */
    public static Object combineArray(Object first, Object second) {
        // The result takes first's component type, and every element of second must fit it or
        // Array.set throws IllegalArgumentException. Lengths 2 and 3 give [f0, f1, s0, s1, s2].
        Class<?> type = first.getClass().getComponentType();
        int n1 = Array.getLength(first);
        int n2 = Array.getLength(second);
        Object result = Array.newInstance(type, n1 + n2);
        for (int i = 0; i < n1; i++) {
            Array.set(result, i, Array.get(first, i));
        }
        for (int i = 0; i < n2; i++) {
            Array.set(result, n1 + i, Array.get(second, i));
        }
        return result;
    }

    private static Object getPathList(ClassLoader loader) throws NoSuchFieldException, IllegalAccessException {
        return FieldUtils.readField(loader, "pathList");
    }

    /** 类加载器 pathList 里的 dexElements */
    public static Object getDexElements(ClassLoader loader) throws NoSuchFieldException, IllegalAccessException {
        return FieldUtils.readField(getPathList(loader), "dexElements");
    }

    /** 把 elements 放到 loader 原有 dexElements 的前面 */
    public static void addDexElements(ClassLoader loader, Object elements)
            throws NoSuchFieldException, IllegalAccessException {
        Object pathList = getPathList(loader);
        Object current = FieldUtils.readField(pathList, "dexElements");
        // Reading, combining and writing are separate steps. A new array replaces the field rather
        // than the old one growing.
        FieldUtils.writeField(pathList, "dexElements", combineArray(elements, current));
    }

    public static void copyDex(File target, InputStream in) throws IOException {
        FileManagerUtils.copyToFile(in, target);
    }
}
