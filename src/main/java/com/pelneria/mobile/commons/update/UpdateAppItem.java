/*
 * Serializable payload for update messages. UpdateAppHandler reads url to start a download and
 * prompt as the dialog text.
 */
package com.pelneria.mobile.commons.update;

import java.io.Serializable;

/**
 * 用于版本升级的类
 * 
 */

public class UpdateAppItem implements Serializable {
    private static final long serialVersionUID = -8145394005686790844L;
    /**
     * 预留字段
     */
    public String result;
    /**
     * 获取的文件地址
     */
    public String url;
    /**
     * 升级文案
     */
    public String prompt;

}
