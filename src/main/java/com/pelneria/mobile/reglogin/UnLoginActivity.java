/*
 * Hosts a WebView screen in which UnLoginManager runs a sign-in chosen by the "type" extra, and
 * reports the outcome to the caller as an activity result. initContentView creates and configures
 * the WebView; handleCreate picks the title and calls unLoginAuth with that view. The listener
 * finishes the screen with a result code when the manager reports success. Activity results are
 * forwarded to the manager, and leaving through the title bar returns RESULT_CANCELED.
 */
package com.pelneria.mobile.reglogin;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.reglogin.IUnLoginListener;
import com.pelneria.mobile.commons.reglogin.UnLoginManager;
import com.britenix.lafaso.R;

public class UnLoginActivity extends BasicActivity {
    /**
     * Assigned only in initContentView, so handleCreate passes whatever that method has set. It is
     * cleared in onDestroy.
     */
    private WebView mWebView;
    private UnLoginManager mUnLoginManager;

    @Override
    protected void customOnClick(View v) {

    }

    @Override
    public void handleCreate() {

        mUnLoginManager = new UnLoginManager(this, mIUnLoginListener);
        Intent intent = getIntent();
        // Types 1, 2, 6 and 7 each get their own title and auth call. Any other value, including
        // the default 0, sets no title and starts no auth.
        int aType = intent.getIntExtra("type", 0);
        if (1 == aType) {
            setTitleContent(R.string.unlogin_qq);
            mUnLoginManager.unLoginAuth(mWebView, 1, false);
        } else if (2 == aType) {
            setTitleContent(R.string.unlogin_sina);
            // Only type 2 reads "from". The value "share" turns the share flag on; null or
            // anything else keeps it false, and the constant-first equals never dereferences null.
            String aFrom = intent.getStringExtra("from");
            boolean aIsSinaShare = false;
            if ("share".equals(aFrom))
                aIsSinaShare = true;
            mUnLoginManager.unLoginAuth(mWebView, 2, aIsSinaShare);
        } else if (6 == aType) {
            setTitleContent(R.string.unlogin_alipay);
            mUnLoginManager.unLoginAuth(mWebView, 6, false);
        } else if (7 == aType) {
            setTitleContent(R.string.unlogin_weixin);
            mUnLoginManager.unLoginAuth(mWebView, 7, false);
        }
    }

    /**
     * Back in the title bar cancels the flow and closes the screen.
     */
    @Override
    protected void onClickTitleLeft(View v) {
        super.onClickTitleLeft(v);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public View initContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.unlogin, null, false);

        mWebView = (WebView) contentView.findViewById(R.id.webview);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocus();
        WebSettings webSettings = mWebView.getSettings();// 获取WebView Settings
        // JavaScript is on and caching is off, so the auth page loads fresh each time; zoom
        // controls are enabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        return contentView;
    }

    @Override
    protected void onDestroy() {
        // Closes the manager's progress dialog before the window goes away.
        mUnLoginManager.dismissProgressDialog();
        mWebView = null;
        super.onDestroy();
    }

    private IUnLoginListener mIUnLoginListener = new IUnLoginListener() {
        @Override
        public void onUnLoginSuccess(int aCode) {
            // Success code 512 returns the custom result code 2; every other success code returns
            // RESULT_OK. Both close the screen.
            if (512 == aCode) {
                setResult(2);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onUnLoginError(int aCode, String aErrMsg) {
            showErrorDialog(aErrMsg);
        }

        @Override
        public void onStartQQAuth(Intent aIntent, int aRequestCode, int aType) {
            if (1 == aType) {
                startActivityForResult(aIntent, aRequestCode);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);
        mUnLoginManager.onActivityResult(arg2);
        // Every result also goes to QQ's SDK, which takes its sign-in answer. Cancelling request 1
        // cancels this screen too.
        if (1 == requestCode
                && resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

}
