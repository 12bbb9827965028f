// Stand-in for the android-query transformer the app uses: JSON bodies to objects through gson.
package com.androidquery.util;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.google.gson.Gson;

import java.io.Reader;
import java.nio.charset.Charset;

public class AQueryTransformer implements Transformer {

    private static final Gson GSON = new Gson();

    @Override
    public <T> T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status) {
        if (data == null)
            return null;
        String charset = encoding == null ? "utf-8" : encoding;
        return GSON.fromJson(new String(data, Charset.forName(charset)), type);
    }

    @Override
    public <T> T transform(String url, Class<T> type, Reader reader, AjaxStatus status) {
        if (reader == null)
            return null;
        return GSON.fromJson(reader, type);
    }
}
