/*
 * Registration response. complete() treats code 1010 with a non-empty data list as success and
 * uses only the first entry's id, sign and name.
 */
package com.pelneria.mobile.commons.reglogin;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class RegisterResponse extends BasicResponse {

    public int code;
    public String msg;
    public ArrayList<RLTData> data;

    public static class RLTData {
        public String userId;
        public String userSign;
        public String username;
    }
}
