/*
 * Background task that keeps copies of the face and landmark model files in the app cache under
 * vs_ar_sdk/vsface_model and returns that directory. doInBackground reuses the cached files when
 * both exist and the idx file holds the current SDK version. Otherwise it copies both again from
 * the assets model folder and writes idx last. onPostExecute then calls onLoaded with the
 * directory or onLoadedFailed. Both onPostExecute and onCancelled end with onCommResult, so
 * subclasses get one cleanup call per run.
 */
package com.synerel.sdk.makeup.android.vsface.local;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.synerel.sdk.makeup.base.io.FileUtils;
import com.synerel.sdk.makeup.base.io.IOUtils;
import com.synerel.sdk.makeup.base.logging.VSLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

abstract class VSLocalModelLoader extends AsyncTask<String, Void, File> {

    private Context mContext;
    private String mSdkVersion;
    private String mFaceModelName;
    private String mLandmarkModelName;

    private final String F_IDX = "idx";
    private final String F_IDX_CS = "UTF-8";
    private final String F_ASSET_DIR = "model";
    private final String F_DIR_EXTERNAL = "vs_ar_sdk/vsface_model";

    public VSLocalModelLoader(Context context, String sdkVersion, String faceModelName, String landmarkModelName) {
        // Keeps the application context, so the task does not hold the caller's context while it
        // runs in the background.
        mContext = context.getApplicationContext();
        mSdkVersion = sdkVersion;
        mFaceModelName = faceModelName;
        mLandmarkModelName = landmarkModelName;
    }

    public void run() {
        // doInBackground ignores its parameters, so null is passed. AsyncTask allows execute only
        // once per instance, so each load needs a new loader.
        execute((String[]) null);
    }

    @Override
    protected final File doInBackground(String... arg0) {
        File parentDir = null;
        try {
            parentDir = prepareParentDir();
            if (parentDir == null) {
                parentDir = null;
            } else {
                File faceXmlFile = new File(parentDir, mFaceModelName);
                File landmarkBinFile = new File(parentDir, mLandmarkModelName);
                // The cache counts as valid only if both model files exist and idx matches the SDK
                // version. Anything else deletes both files and copies them again.
                if (faceXmlFile.exists() && landmarkBinFile.exists() && checkModelFile(parentDir)) {
                    // 模型文件缓存正常
                } else {
                    // 模型文件缓存失败
                    FileUtils.deleteFile(faceXmlFile, true);
                    FileUtils.deleteFile(landmarkBinFile, true);
                    File[] sourceData = createModelFile(mContext, parentDir);
                    // A null or short result means the copy failed. The null parentDir then makes
                    // onPostExecute report failure.
                    if (sourceData == null || sourceData.length != 2) {
                        parentDir = null;
                    }
                }
            }
        } catch (Exception e) {
            parentDir = null;
            e.printStackTrace();
        }
        return parentDir;
    }

    private File prepareParentDir() {
        File parentDir = null;
        File cacheDir = mContext.getCacheDir();
        if (cacheDir == null) {
            parentDir = null;
        } else {
            parentDir = new File(cacheDir, F_DIR_EXTERNAL);
            // Anything at this path that is not a directory, such as a plain file, is deleted so
            // mkdirs can create the directory.
            if (!parentDir.isDirectory()) {
                FileUtils.deleteFile(parentDir, true);
            }
            parentDir.mkdirs();
            if (!parentDir.isDirectory()) {
                parentDir = null;
            }
        }
        return parentDir;
    }

    private boolean checkModelFile(File parentDir) {
        boolean result = false;
        File idxFile = new File(parentDir, F_IDX);
        if (!idxFile.isFile()) {
            FileUtils.deleteFile(idxFile, true);
        } else {
            String sdkVersion = mSdkVersion;
            String idxVersion = null;
            try {
                idxVersion = IOUtils.inputStreamToString(new FileInputStream(idxFile), F_IDX_CS);
            } catch (IOException e) {
            	e.printStackTrace();
            }
            // A null SDK version never matches, so with a null version the cache is never reused.
            // createIdxFile would write the text "null" through String.valueOf.
            if (sdkVersion != null && sdkVersion.equals(idxVersion)) {
                result = true;
            }
        }
        return result;
    }

    private File[] createModelFile(Context context, File parentDir) {
        File[] result = null;
        // Locks on the class, so two loaders in the same process cannot rebuild the shared cache
        // directory at the same time.
        synchronized (VSLocalModelLoader.class) {
            FileUtils.deleteFile(parentDir, false);
            parentDir.mkdirs();
            if (parentDir.isDirectory()) {
                File faceModelFile = copyAssetFile(context, parentDir, mFaceModelName);
                if (faceModelFile != null) {
                    File landmarkModelFile = copyAssetFile(context, parentDir, mLandmarkModelName);
                    // idx is written only after both copies succeed. A run that stops midway
                    // leaves no matching idx, and the next run copies again.
                    if (landmarkModelFile != null && createIdxFile(context, parentDir)) {
                        result = new File[2];
                        result[0] = faceModelFile;
                        result[1] = landmarkModelFile;
                    }
                }
            }
            return result;
        }
    }

    private File copyAssetFile(Context context, File parentDir, String modelFileName) {
        File output = null;
        Resources resources = context.getResources();
        AssetManager asset = resources.getAssets();
        output = new File(parentDir, modelFileName);
        String catalog = null;
        try {
            // The asset path is model/ followed by the file name. A failed copy deletes the output
            // file and returns null.
            catalog = F_ASSET_DIR + File.separator + modelFileName;
            InputStream inputStream = asset.open(catalog);
            if (!FileUtils.inputStreamToFile(inputStream, output, true)) {
                FileUtils.deleteFile(output, true);
                output = null;
            }
        } catch (Exception e) {
            VSLogger.error("model file save failed", e);
            output = null;
        }
        return output;
    }

    private boolean createIdxFile(Context context, File parentDir) {
        boolean result = false;
        File output = new File(parentDir, F_IDX);
        try {
            output.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (output.isFile()) {
            FileOutputStream outputStream = null;
            try {
            	outputStream = new FileOutputStream(output);
            	outputStream.write(String.valueOf(mSdkVersion).getBytes(F_IDX_CS));
            	outputStream.flush();
            	result = true;
            } catch (Exception e) {
            	e.printStackTrace();
            } finally {
            	IOUtils.close(outputStream);
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(File result) {
        // Runs on the main thread after doInBackground. A null or missing directory leads to
        // onLoadedFailed.
        if (FileUtils.exists(result)) {
            onLoaded(result);
        } else {
            onLoadedFailed();
        }
        onCommResult();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        onCommResult();
    }

    protected abstract void onLoaded(File parentDir);

    protected abstract void onLoadedFailed();

    protected abstract void onCommResult();

}
