/*
 * Contract through which session fragments receive data: the container hands a Bundle to addData,
 * is attached with setFragmentContainer, and clear drops held data. The constants are shared
 * bundle keys and values; VERIFY_CODE equals the "verify_code" key the recovery fragments pass
 * along.
 */
package com.britenix.lafaso.session.ui.fragment;

import android.os.Bundle;

import com.britenix.lafaso.common.Config;

/**
 * 注册，登录的Fragment接口 提供Fragment之间的数据传递功能
 * 
 */
public interface ISessionFragment {

    String SER_LINK = Config.SER_LINK;

    String BIND_PHONE = "bind_phone";

    String BIND_TOKEN = "login_token";

    String BIND_PWD = "pwd";

    String PHONE = "phone";

    String VERIFY_CODE_SSID = "ssid";

    /**
     * 60 * 1000 = 60000 milliseconds, one minute.
     */
    int VERIFY_CODE_DURATION = 60 * 1000;

    int ERR_REQUEST_TIME_OUT = 408;

    String VERIFY_CODE = "verify_code";

    /**
     * 提供数据
     * 
     * @param bundle
     *            key-value Bundle
     */
    void addData(Bundle bundle);

    /**
     * 清理数据
     */
    void clear();

    /**
     * 设置Fragment容器
     * 
     * @param fragmentContainer
     *            Fragment容器 由Activity实现
     */
    void setFragmentContainer(IFragmentContainer fragmentContainer);
}
