/*
 * Turns a raw response body into an object of the requested class with Gson: it decodes the bytes
 * with the given charset name, then parses the text as JSON. The tag argument is not used here.
 */
package com.synerel.sdk.makeup.api;

import com.google.gson.Gson;
import com.synerel.sdk.makeup.base.logging.VSLogger;

import java.io.UnsupportedEncodingException;

/**
 * 默认的API数据转换器
 */
public class DefaultAPITransformer implements IVipAPITransformer {
    private final Gson gson;

    public DefaultAPITransformer() {
        this.gson = new Gson();
    }

    public DefaultAPITransformer(Gson gson) {
        this.gson = gson;
    }

    @Override
    public <T> T transform(String tag, Class<T> clazz, String encode, byte[] body) {
        T t = null;
        try {
            t = gson.fromJson(new String(body, encode), clazz);
        } catch (UnsupportedEncodingException e) {
            VSLogger.error("transform Exception: " + e.getMessage());
            e.printStackTrace();
            t = gson.fromJson(new String(body), clazz);
        }
        return t;
    }
}
