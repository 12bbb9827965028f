/*
 * Injects extra dex code into the running app's class loader, either the hack dex bundled in
 * assets or a downloaded patch. applyDex and applyPatch behave identically. They prefer the
 * BaseDexClassLoader route and fall back to rewriting PathClassLoader fields when
 * dalvik.system.LexClassLoader exists. When neither class is present they return true without
 * injecting anything. Failures are printed and turned into false rather than thrown.
 */
package com.synerel.sdk.patcher.dexpatch;

import com.alipay.euler.andfix.Compat;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.reflect.FieldUtils;
import com.synerel.sdk.base.utils.reflect.Utils;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;

public class DexLoadUtil {
    private final static String HACK_DEX = "hack.dex";

    public static void loadHackDex() {
        // The hack dex is only loaded when AndFix's Compat reports V2 support; otherwise this
        // method does nothing.
        if (Compat.isSupportV2()) {
            try {
                File dexFile = new File(BaseApplication.getAppContext().getFilesDir(), HACK_DEX);
                // The asset is copied into the files directory only when no file exists there yet;
                // an existing file is reused as it is.
                if (!(dexFile.exists()))
                    Utils.copyDex(dexFile.getAbsoluteFile(), BaseApplication.getAppContext().getAssets().open(HACK_DEX));

                DexLoadUtil.applyDex(dexFile);

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static boolean applyDex(File dexFile) {
        try {

            if (DexLoadUtil.hasDexClassLoader()) {
                return injectDexClassLoader(dexFile);
            } else if (hasLexClassLoader()) {
                return injectInAliyunOs(dexFile);
            }

            // Reached when neither loader class exists; nothing is injected, but the call still
            // reports success.
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public static boolean applyPatch(File jarFile) {
        try {

            if (DexLoadUtil.hasDexClassLoader()) {
                return injectDexClassLoader(jarFile);
            } else if (hasLexClassLoader()) {
                return injectInAliyunOs(jarFile);
            }

            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    // Prepends the patch's LexClassLoader entries to the app's PathClassLoader on Aliyun OS
    private static boolean injectInAliyunOs(File patchJarFile) {
        try {
            PathClassLoader pathLoader = (PathClassLoader)(BaseApplication.getAppContext().getClassLoader());
            // Every dot followed by letters or digits becomes .lex, so patch.jar becomes patch.lex
            // and a.b.jar becomes a.lex.lex.
            String dexName = patchJarFile.getName().replaceAll("\\.[a-zA-Z0-9]+", ".lex");
            Class<?> classLexClassLoader = Class.forName("dalvik.system.LexClassLoader");
            // The LexClassLoader is created over the patch jar, with the .lex name placed in the
            // private dex directory and the app loader as parent, so that its path, file, zip and
            // dex arrays can be read below.
            Object lexClassLoader = classLexClassLoader
                    .getConstructor(String.class, String.class, String.class, ClassLoader.class)
                    .newInstance(
                    BaseApplication.getAppContext().getDir("dex", 0).getAbsolutePath() + File.separator + dexName,
                    BaseApplication.getAppContext().getDir("dex", 0).getAbsolutePath(),
                    patchJarFile.getAbsolutePath(), pathLoader);
            // Each of the four app-loader arrays is replaced by the lex loader's matching array
            // combined with the existing one; mRawDexPath feeds mPaths and mDexs feeds mLexs.
            FieldUtils.writeField(pathLoader, "mPaths",
                    Utils.combineArray(FieldUtils.readField(lexClassLoader, "mRawDexPath"),
                    FieldUtils.readField(pathLoader, "mPaths")));
            FieldUtils.writeField(pathLoader, "mFiles",
                    Utils.combineArray(FieldUtils.readField(lexClassLoader, "mFiles"),
                    FieldUtils.readField(pathLoader, "mFiles")));
            FieldUtils.writeField(pathLoader, "mZips",
                    Utils.combineArray(FieldUtils.readField(lexClassLoader, "mZips"),
                    FieldUtils.readField(pathLoader, "mZips")));
            FieldUtils.writeField(pathLoader, "mLexs",
                    Utils.combineArray(FieldUtils.readField(lexClassLoader, "mDexs"),
                    FieldUtils.readField(pathLoader, "mLexs")));
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean injectDexClassLoader(File dexFile) {
        boolean success = false;
        try {
            // --- Add the dex's ---
            final String cachePath = BaseApplication.getAppContext().getDir("dex", 0).getAbsolutePath();
            // Loading the file through its own DexClassLoader, with the app loader as parent and
            // optimised output going to the private dex directory, yields dex elements that can
            // then be grafted onto the app loader.
            final DexClassLoader dexClassLoader = new DexClassLoader(dexFile.getAbsolutePath(),
                    cachePath, null, BaseApplication.getAppContext().getClassLoader());

            Object 	combined 	= Utils.getDexElements(dexClassLoader);
            // A null element set leaves the app loader untouched, yet the method still returns
            // true.
            if (combined!=null)	{
                Utils.addDexElements(BaseApplication.getAppContext().getClassLoader(), combined);
            }

            success = true;

        } catch (Exception e) {
            // Only Exceptions are caught here; Errors propagate to the catch in applyDex or
            // applyPatch, which also return false.
            e.printStackTrace();
        }

        return success;
    }

    public static boolean hasLexClassLoader() {
        try {
            Class.forName("dalvik.system.LexClassLoader");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean hasDexClassLoader() {
        try {
            Class<?> clazz = Class.forName("dalvik.system.BaseDexClassLoader");
            return (clazz!=null);

        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
