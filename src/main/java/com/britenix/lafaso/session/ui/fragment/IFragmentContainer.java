/*
 * Contract for the activity that hosts the session fragments: it builds a SessionFragment for an
 * id through produceFragment and swaps fragments through changeFragment, passing a Bundle along.
 * The FRAGMENT_ constants 0 to 10 are those ids; the verify-code step, for example, calls
 * changeFragment(FRAGMENT_FIND_RESET_PWD, bundle).
 */
package com.britenix.lafaso.session.ui.fragment;

import android.os.Bundle;

/**
 * Fragment容器基类 添加Fragment及切换Fragment
 *
 */
public interface IFragmentContainer {
    /** 区分每一个容器不同id */
    int FRAGMENT_LOGIN = 0;

    int FRAGMENT_REGISTER = 1;

    int FRAGMENT_VERIFYCODE = 2;

    int FRAGMENT_PASSWORD = 3;

    int FRAGMENT_BIND = 4;

    int FRAGMENT_BIND_VERIFYCODE = 5;

    int FRAGMENT_BIND_SUCCESS = 6;
    // 找回密码页面的Fragment
    int FRAGMENT_FIND_PWD = 7;

    // 短信验证页面的Fragment
    int FRAGMENT_FIND_VERIFYCODE = 8;

    // 重设密码页面的Fragment
    int FRAGMENT_FIND_RESET_PWD = 9;
    
    //第三方平台绑定不存在账号
    int FRAGMENT_THIRD_PLATFORM_BIND = 10;

    /**
     * 获取rootView的id
     */
    int getRootViewId();

    /**
     * 生产Fragment
     */
    SessionFragment produceFragment(int fragmentId);

    /**
     * 切换到不同的Fragment fragmentId为FRAGMENT_...中的任意值
     */
    void changeFragment(int fragmentId, Bundle bundle);

    /**
     *
     * @return the default fragment
     */
    int getDefaultFragment();

}
