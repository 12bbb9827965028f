/*
 * Uploads one file over HTTP in the background, tagging the request with the sender's account
 * number, the device code and the token taken from the UserInfoStore. It returns the string that
 * HttpUtil.upLoadFile gives back, or "HTTP_FAILED" when no store was supplied.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;
import android.util.Log;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.callback.UserInfoStore;
import com.jalsalia.csc.chat.util.Constracts;
import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.vo.UAAccount;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpLoadFileTask extends AsyncTask<Void, Void, String>{

    private File upFile;
    private String upLoadUrl;
    private UserInfoStore infoStore;
    
    public UpLoadFileTask(File upFile, String uploadUrl, UserInfoStore infoStore) {
        super();
        this.upFile = upFile;
        this.upLoadUrl = uploadUrl;
        this.infoStore = infoStore;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Same text as Constracts.HTTP_FAILED, and the result whenever infoStore is null.
        String result = "HTTP_FAILED";
        if (infoStore != null) {
            Map<String, String> attrMap = new HashMap<String, String>();
            
            // Requires getUserInfo to return an account, because its number and token are read
            // straight away.
            UAAccount uaAccount = infoStore.getUserInfo();
            attrMap.put("senderId", uaAccount.getUa_account_num());
            attrMap.put("dev", Constracts.MSG_DEV);
            attrMap.put("token", uaAccount.getUa_token());
            
            // Passes 20000 as the timeout argument and IS_SSL as the SSL flag; the returned string
            // becomes the task result.
            result = HttpUtil.upLoadFile(upLoadUrl, upFile, 
                    20000, attrMap, ChatClient.IS_SSL);
        }else {
            Log.w("upload file", "非法登录用户，infoStore为空！");
        }
        
        return result;
    }

}
