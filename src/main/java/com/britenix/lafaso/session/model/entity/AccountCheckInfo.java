/*
 * Reads two string flags from an account check reply and answers whether the account exists in the
 * passport system, in the original system, or in either.
 */
package com.britenix.lafaso.session.model.entity;

import android.text.TextUtils;

public class AccountCheckInfo {

    // 在通行证系统是否有账号
    public String existsInPassport;
    // 在原系统是否有账号
    public String existsInOrignSys;

    public boolean isExists(){
        // A flag counts only when it equals exactly "true"; "TRUE" or null count as false.
        return (!TextUtils.isEmpty(existsInPassport) && existsInPassport.equals("true"))
        ||(!TextUtils.isEmpty(existsInOrignSys) && existsInOrignSys.equals("true"));
    }

    public boolean isVipUser(){
        return !TextUtils.isEmpty(existsInPassport) && existsInPassport.equals("true");

    }

    public boolean isLFUser(){
        return !TextUtils.isEmpty(existsInOrignSys) && existsInOrignSys.equals("true");

    }

}
