/*
 * Opens a React Native screen set up by the Intent extras that
 * ReactNative.startReactNativeActivity writes: onCreate copies them into fields before calling
 * super.onCreate, so they are already set for anything the base class runs while the activity is
 * created. getJSBundleFile prefers a bundle file in the directory given by ReactDirManager, but
 * only when its MD5 matches the stored checksum; otherwise it returns null and the base class
 * loads the packaged asset named by getBundleAssetName. getLaunchOptions hands the platform, app
 * info, url and open time to the JS component as its initial properties.
 */
package com.raltalix;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.raltalix.utils.MD5;
import com.raltalix.utils.ReactDirManager;
import com.raltalix.utils.ReactPerfersUtils;
import com.synerel.sdk.cordova.CordovaWebConfig;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MainReactActivity extends MyReactActivity {

    private String componentName;
    private String path;
    private String bundlename;
    private String startTime;
    private String url = "";

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        // Without a componentName extra, the component registered as "block" is started.
        return componentName == null?"block":componentName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
     
        Intent intent = getIntent();

        try{
            path =   intent.getStringExtra("path");
            bundlename =   intent.getStringExtra("bundlename");
            componentName = intent.getStringExtra("componentName");
            startTime = intent.getStringExtra("time");
            // getStringExtra gives null for a missing key, so the empty default of url is replaced
            // by null when no url was passed.
            url =  intent.getStringExtra("url");
            //外面传入的标题
            title = intent.getStringExtra("title");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Called last so the fields read above are set before the base class starts its own
        // creation steps.
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    protected Bundle getLaunchOptions() {
        Bundle dictionary = new Bundle();
        dictionary.putString("platform", "android");
        dictionary.putString("app_name", CordovaWebConfig.jsAppInfo.getApp_name());
        dictionary.putString("app_version", CordovaWebConfig.jsAppInfo.getApp_version());
        dictionary.putString("warehouse", CordovaWebConfig.jsAppInfo.getWarehouse());
        dictionary.putString("url", url);
        // This is the launcher's System.currentTimeMillis value, sent as a decimal string.
        dictionary.putString("app_open_time", startTime);
        return dictionary;
    }


    @Override
    protected boolean getUseDeveloperSupport() {
        return false;
    }

    @Override
    protected String getBundleAssetName() {
        // Used both as the local file name checked in getJSBundleFile and as the asset name when
        // no local file is accepted.
        return (bundlename== null)?"main.bundle":bundlename;
    }

    @Nullable
    @Override
    protected String getJSBundleFile() {
        String targetPath = null;
        // The directory comes from ReactDirManager; this local variable hides the path field, so
        // the Intent's path extra plays no part here.
        String path = ReactDirManager.getReactPath();
        if (path != null){
            File reactFile = new File(path,getBundleAssetName());
            // A local file is used only when it exists and its checksum equals the one from
            // ReactPerfersUtils; in every other case null is returned and
            // createReactInstanceManager falls back to setBundleAssetName.
            if (reactFile.exists() && CheckMD5(ReactPerfersUtils.getReactMd5(), reactFile.getAbsolutePath())){
                targetPath = path + "/" + getBundleAssetName() ;
            }
        }
       return targetPath;
    }


    /**
     * Hashes the file at the given path and compares it with the expected digest, ignoring letter
     * case.
     */
    private boolean CheckMD5(String strCurrentMD5, String strLocalApkPathName) {
        String strLocalMD5 = MD5.md5sum(strLocalApkPathName);
        if (strCurrentMD5.equalsIgnoreCase(strLocalMD5)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A list of packages used by the app. If the app uses additional views
     * or modules besides the default ones, add more packages here.
     */
    @Override
    protected List<ReactPackage> getPackages() {
        // MainReactPackage supplies the standard React Native modules, and AnExampleReactPackage
        // adds the app's own ones.
        return Arrays.<ReactPackage>asList(
                new MainReactPackage(),
                new AnExampleReactPackage()
        );
    }
}
