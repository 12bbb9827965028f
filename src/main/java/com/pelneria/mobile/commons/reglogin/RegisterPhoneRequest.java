/*
 * POST body for phone registration, filled by RegisterManager.requestRegister with the number,
 * both password copies and the SMS code.
 */
package com.pelneria.mobile.commons.reglogin;

import com.pelneria.mobile.commons.data.BasicRequest;

public class RegisterPhoneRequest extends BasicRequest {

    public String phoneNum;
    public String password1;
    public String password2;
    public String verificationCode;

    public RegisterPhoneRequest(String urladdr) {
        super(urladdr, "POST");
    }
}
