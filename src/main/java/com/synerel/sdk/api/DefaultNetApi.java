/*
 * Implements INetApi with empty bodies. Each POST and GET overload takes a URL, a parameter map or
 * BaseParam, a result class and a VipAPICallback, yet sends nothing and never calls the callback.
 * The constructor's only effect is printing HackLoger's class when ClassVerifier.PREVENT_VERIFY is
 * true.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.Map;

public class DefaultNetApi implements INetApi {

    public DefaultNetApi() {
        // References HackLoger when PREVENT_VERIFY is set
        if (ClassVerifier.PREVENT_VERIFY) {
            // A class literal does not initialize HackLoger, so no static code of that class runs
            // here.
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public <T> void commonPost(String url, Map<String, ?> params,
                               Class<T> clazz, final VipAPICallback callBack) {

    }

    @Override
    public <T> void commonPost(String url, BaseParam param,
                               Class<T> clazz, final VipAPICallback callBack) {

    }

    /**
     * Unlike commonPost, the post and get overloads bind the result class K to BaseResult<T>.
     */
    @Override
    public <T, K extends BaseResult<T>> void post(String urlString, Map<String, ?> params,
                                                  Class<K> clazz, final VipAPICallback callBack) {
    }

    @Override
    public <T, K extends BaseResult<T>> void post(String urlString, BaseParam param,
                                                  Class<K> clazz, final VipAPICallback callBack) {
    }

    @Override
    public <T> void commonget(String url, BaseParam param,
                              Class<T> clazz, final VipAPICallback callBack) {

    }

    /**
     * The extra signKeyName is ignored, like every other argument.
     */
    @Override
    public <T> void commonget(String url, BaseParam param, String signKeyName,
                              Class<T> clazz, final VipAPICallback callBack) {

    }

    @Override
    public <T, K extends BaseResult<T>> void get(String urlString, Map<String, String> params,
                                                 Class<K> clazz, final VipAPICallback callBack) {
    }

    @Override
    public <T, K extends BaseResult<T>> void get(String urlString, BaseParam param,
                                                 Class<K> clazz, final VipAPICallback callBack) {

    }

}
