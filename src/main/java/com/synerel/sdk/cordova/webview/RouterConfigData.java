package com.synerel.sdk.cordova.webview;

import android.content.Context;
import android.os.Bundle;

import com.synerel.sdk.cordova.CordovaWebConfig;

import java.net.URI;

/** The routes of the app's scheme: the first route that takes a link names the screen it opens. */
public class RouterConfigData {

    /** The first route that takes the link, or null when it is no link of the app's scheme or no route takes it. */
    public static ClassInfo detachUrl(URI uri) {
        if (uri == null || uri.getScheme() == null || !uri.getScheme().equals(CordovaWebConfig.scheme)
                || uri.getAuthority() == null) {
            return null;
        }
        for (ClassInfo info : CordovaWebConfig.getRouterClasses()) {
            if (info.detach(uri)) {
                return info;
            }
        }
        return null;
    }

    /** A route: the screen it opens, unless call handles the link itself (then it returns true). */
    public abstract static class ClassInfo {
        public Class<?> routerClass;

        public Bundle bundle;

        public ClassInfo(Class<?> routerClass) {
            this.routerClass = routerClass;
        }

        public abstract boolean detach(URI routerUri);

        public boolean call(URI routerUri, String msg, Context context) {
            return false;
        }
    }
}
