// Stand-in for android-query's AjaxCallback: receives the result of AQuery.ajax on the main
// thread, and carries the request's headers and cache flag.
package com.androidquery.callback;

import java.util.HashMap;
import java.util.Map;

public class AjaxCallback<T> {

    private final Map<String, String> headers = new HashMap<String, String>();
    private boolean fileCache;

    public AjaxCallback<T> header(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** When set, a successful body is also kept in AQUtility's cache directory. */
    public AjaxCallback<T> fileCache(boolean cache) {
        this.fileCache = cache;
        return this;
    }

    public boolean isFileCache() {
        return fileCache;
    }

    /** Override to receive the result; object is null when the request or its parsing failed. */
    public void callback(String url, T object, AjaxStatus status) {
    }
}
