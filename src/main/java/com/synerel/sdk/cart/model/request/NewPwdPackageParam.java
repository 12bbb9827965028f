package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * <p/>
 * 文件描述：获取新的口令红包
 */
public class NewPwdPackageParam extends VipBaseSecretParam {

    /**
     * 逻辑仓库
     */
    public String warehouse;

    /**
     * mars产生的异常code。
     * 下次调用mars时透传此值
     */
    public String passCode;

}
