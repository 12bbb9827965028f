// Stand-in for android-query's Transformer: turns a response body into an object of the asked type.
package com.androidquery.callback;

import java.io.Reader;

public interface Transformer {

    <T> T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status);

    <T> T transform(String url, Class<T> type, Reader reader, AjaxStatus status);
}
