/*
 * Abstract base activity that hosts a React Native root view inside a layout with a title bar and
 * a swipe-refresh container, and passes Android lifecycle, back-key, key and activity-result
 * events on to its ReactInstanceManager. Subclasses supply the component name, the package list,
 * the developer-mode flag and where the bundle comes from, and createReactInstanceManager
 * assembles these into the manager. initView builds the manager, starts the React app and wires
 * the title bar. initData creates a RouterWebChromeClient, passing this activity to it, and stores
 * it in VSBridge. Calls that reach jsCall go first to an optional mCallBack; "web:config" messages
 * then update the title and the title-bar buttons.
 */
package com.raltalix;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.raltalix.model.ReactJsCallMessage;
import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.cordova.ui.CordovaWebView;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.List;

public abstract class MyReactActivity extends BaseActivity implements DefaultHardwareBackBtnHandler, SwipeRefreshLayout.OnRefreshListener,RouterWebChromeClient.RouterCallBack{

    /**
     * Shown in developer mode on API 23 and later when the app cannot yet draw overlays.
     */
    private static final  String REDBOX_PERMISSION_MESSAGE ="Overlay permissions needs to be granted in order for react native apps to run in dev mode";

    /**
     * Each activity builds its own instance manager from its own bundle, and destroys it in
     * onDestroy.
     */
    @Nullable
    private ReactInstanceManager mReactInstanceManager;

    /**
     * Mirrors whether the activity is resumed, so a manager built later starts in the same
     * lifecycle state.
     */
    private LifecycleState mLifecycleState = LifecycleState.BEFORE_RESUME;

    private SwipeRefreshLayout mRefreshView;
    private ReactRootView mReactRootView;

    /**
     * Armed by a first R key press and cleared by a second press or after 200 ms.
     */
    private boolean mDoRefresh = false;
    /**
     * Optional delegate that jsCall asks before it handles "web:config" itself.
     */
    private RouterWebChromeClient.RouterCallBack mCallBack;

    private TextView mTitleView;
    private ImageButton rightBtn;
    private ImageButton mBackBtn;
    /**
     * Set by subclasses before the views exist, shown by initView, and replaced when JS sends a
     * title in "web:config".
     */
    protected String title;

    //获取当前rn模块的名称
    protected abstract String getMainComponentName();
    //通过该值控制是否使用开发者模式
    protected abstract boolean getUseDeveloperSupport();
    //Returns a list of {@link ReactPackage}s used to create the {@link ReactInstanceManager}.
    protected abstract List<ReactPackage> getPackages();

    protected  @Nullable
    String getBundleAssetName() {
        return "index.android.bundle";
    }
    protected  @Nullable
    String getJSBundleFile() {
        return null;
    }
    protected String getJSMainModuleName() {
        return "index.android";
    }
    /**
     * Get any arbitrary properties you want to pass into the module to be used as the initial
     * properties.
     */
    protected @Nullable Bundle getLaunchOptions() {
        return null;
    }

    /**
     * The builder gets the application, the JS entry module name, the developer-mode flag and the
     * current lifecycle state, followed by every package from getPackages.
     */
    protected ReactInstanceManager createReactInstanceManager() {
        ReactInstanceManager.Builder rb = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModuleName(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setInitialLifecycleState(mLifecycleState);
        for (ReactPackage reactPackage : getPackages()) {
            rb.addPackage(reactPackage);
        }
        String jsBundleFile = getJSBundleFile();
        // A file path and an asset name are never both set: a non-null getJSBundleFile wins, and
        // only otherwise is the asset name used.
        if (jsBundleFile != null){
            rb.setJSBundleFile(jsBundleFile);
        } else {
            rb.setBundleAssetName(getBundleAssetName());
        }
        return rb.build();
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Null until initView has built the manager.
     */
    public @Nullable ReactInstanceManager getmReactInstanceManager() {
        return mReactInstanceManager;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded even when no manager exists yet, so one built later starts paused.
        mLifecycleState = LifecycleState.BEFORE_RESUME;
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycleState = LifecycleState.RESUMED;
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The root view is unmounted before the manager it runs on is destroyed.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
        }
    }
    @Override
    public void finish() {
        // onHostDestroy is sent as soon as the activity finishes; the manager itself is destroyed
        // later in onDestroy.
        super.finish();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed only to the manager; super.onActivityResult is not called.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu and reload shortcuts only work when the manager's developer support is on.
        if (mReactInstanceManager != null && mReactInstanceManager.getDevSupportManager().getDevSupportEnabled()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                mReactInstanceManager.showDevOptionsDialog();
                return true;
            }
            // 连按两次 R 键重新加载 js
            if(keyCode == KeyEvent.KEYCODE_R  &&  !(getCurrentFocus() instanceof EditText) ){
               // Example: R at 0 ms arms the flag and R at 150 ms reloads the JS; if the second
               // press comes at 250 ms, the reset has already run and that press only arms the
               // flag again.
               if(mDoRefresh){
                   mReactInstanceManager.getDevSupportManager().handleReloadJS();
                   mDoRefresh = false;
               }else{
                   mDoRefresh = true;
                   (new Handler()).postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           mDoRefresh = false;
                       }
                   }, 200);
               }
              };
        }
        // Always reached, so the superclass sees the key even when a shortcut above handled it.
        return super.onKeyUp(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // JS gets the back press first and falls back through invokeDefaultOnBackPressed when it
        // does not consume it.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    //初始化web 框架的路由框架
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Built once per activity; writing it to VSBridge's static field means VSBridge.exec then
        // works with the client of whichever activity ran initData last.
        if (routerWebChromeClient==null){
            routerWebChromeClient = new RouterWebChromeClient(null,this,this);
            com.raltalix.VSBridge.setRouterWebChromeClient(routerWebChromeClient);
        }
    }

    private RouterWebChromeClient routerWebChromeClient;

    public void setmCallBack(RouterWebChromeClient.RouterCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public BaseJsResponse<?> jsCall(WebView webView, String eventName, String message, final JsCallMessage jsCallMessage) {
        BaseJsResponse<?> resp = null;
        if (mCallBack != null){
            resp = mCallBack.jsCall(webView, eventName, message, jsCallMessage);
        }
        // This reads jsCallMessage.eventName rather than the eventName parameter, because VSBridge
        // passes an empty string for that parameter when it calls this callback.
        if (jsCallMessage.eventName.equals("web:config")) {
            resp = new BaseJsResponse();
            resp.setCode(1);
            final CordovaWebView.WebConfig config = JsonUtils.parseJson2Obj(jsCallMessage.message,
                    CordovaWebView.WebConfig.class);
            // If the message does not parse into a WebConfig, the code 1 response is returned and
            // nothing on screen changes.
            if (config == null)
                return resp;
            if (config.title != null) {
                title = config.title;
                mTitleView.setText(title);
            }
            if (config.rightItem != null) {
                AQuery aQuery = new AQuery(this);
                aQuery.id(rightBtn).image(config.rightItem.icon);
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ((ReactJsCallMessage)jsCallMessage).sendEventTojs(config.rightItem.notify_event);
                    }
                });
            }
            if (config.leftItem != null){
                AQuery aQuery = new AQuery(this);
                aQuery.id(mBackBtn).image(config.leftItem.icon);
                mBackBtn.setVisibility(View.VISIBLE);
                // This replaces the finish listener that initView sets, so the back button stops
                // closing the activity.
                mBackBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ((ReactJsCallMessage)jsCallMessage).sendEventTojs(config.leftItem.notify_event);
                    }
                });
            }
        }

        return resp;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.react;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Settings.canDrawOverlays only exists from API 23, hence the version check.
        if (getUseDeveloperSupport() && Build.VERSION.SDK_INT >= 23) {
            // Get permission to show redbox in dev builds.
            if (!Settings.canDrawOverlays(this)) {
                Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivity(serviceIntent);
                Toast.makeText(this, REDBOX_PERMISSION_MESSAGE, Toast.LENGTH_LONG).show();
            }
        }

        // The manager is built from this activity's own bundle file, asset name and package list.
        if (mReactInstanceManager == null) {
            // An existing manager is kept, so a second call reuses it.
            mReactInstanceManager = createReactInstanceManager();
        }
        mReactRootView = createRootView();
        // getLaunchOptions becomes the initial props of the component named by
        // getMainComponentName.
        mReactRootView.startReactApplication(mReactInstanceManager, getMainComponentName(), getLaunchOptions());

        LinearLayout contist = (LinearLayout)findViewById(R.id.content);
        // The root view fills the layout's content container.
        contist.addView(mReactRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mTitleView = (TextView)findViewById(R.id.textview_title);
        if (this.title == null){
            mTitleView.setText("");
        }else{
            mTitleView.setText(this.title);
        }

        rightBtn = (ImageButton)findViewById(R.id.title_imgbtn_right);

        mBackBtn = (ImageButton)findViewById(R.id.title_back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRefreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_root);
        mRefreshView.setOnRefreshListener(this);
        // Pull-to-refresh stays disabled, and onRefresh below does nothing.
        mRefreshView.setEnabled(false);

    }

    @Override
    protected void initListener() {

    }

    /**
     * 刷新事件
     */
    @Override
    public void onRefresh() {

    }
}
