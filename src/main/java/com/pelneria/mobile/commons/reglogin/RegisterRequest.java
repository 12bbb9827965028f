/*
 * POST request holding a phone number, two password copies and a verification code; its fields
 * match RegisterPhoneRequest.
 */
package com.pelneria.mobile.commons.reglogin;

import com.pelneria.mobile.commons.data.BasicRequest;

public class RegisterRequest extends BasicRequest {

    public String phoneNum;
    public String password1;
    public String password2;
    public String verificationCode;

    public RegisterRequest(String urladdr) {
        super(urladdr, "POST");
    }
}
