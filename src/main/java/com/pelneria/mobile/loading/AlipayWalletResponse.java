/*
 * Parsed reply to the wallet login; code stays -1 unless the server sets it, and the first data
 * entry carries the token and account fields.
 */
package com.pelneria.mobile.loading;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class AlipayWalletResponse extends BasicResponse{
    public int code = -1;
    public String msg;
    public ArrayList<AlipayWalletData> data;
    public static class AlipayWalletData {
        public String accessToken; 
        public String userid; 
        public String username; 
        public String usersign;
        public String desktopIcon;
    }
}
