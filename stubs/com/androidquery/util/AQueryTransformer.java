// Stand-in for the android-query transformer the app uses: JSON bodies to objects through gson.
package com.androidquery.util;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;

import java.io.Reader;
import java.nio.charset.Charset;

public class AQueryTransformer implements Transformer {

    // Files are read and written as their path, so no reflection into java.io.File is needed.
    private static final Gson GSON = new GsonBuilder().registerTypeHierarchyAdapter(File.class,
            new TypeAdapter<File>() {
                @Override
                public void write(JsonWriter out, File value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.value(value.getPath());
                    }
                }

                @Override
                public File read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    if (token == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    if (token == JsonToken.STRING) {
                        return new File(in.nextString());
                    }
                    String path = null;
                    in.beginObject();
                    while (in.hasNext()) {
                        if ("path".equals(in.nextName()) && in.peek() == JsonToken.STRING) {
                            path = in.nextString();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                    return path == null ? null : new File(path);
                }
            }.nullSafe()).create();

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
