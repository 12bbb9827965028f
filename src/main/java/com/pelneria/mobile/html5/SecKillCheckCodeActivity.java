/*
 * Web page for a flash-sale check code. A Submit title button runs the page's seckillValid()
 * script. Messages from the page drive the screen: 3400 hides the button, 3401 shows it again, and
 * 3402 carries JSON whose product_id is stored with the current BI path.
 */
package com.pelneria.mobile.html5;

import android.os.Message;
import android.view.View;

import com.pelneria.mobile.commons.bi.path.BIPathBean;
import com.pelneria.mobile.commons.bi.path.BIPathDBManager;
import com.britenix.lafaso.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SecKillCheckCodeActivity  extends BasicWebviewActivity{
    @Override
    public void initWebView() {
        super.initWebView();
        setTitleRight(R.string.submit);
        setTitleRightVisibility(View.VISIBLE);
    }
    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        loadUrl("javascript:seckillValid()");
    }
    @Override
    protected void handleMessage(Message msg) {
        // Every message, handled here or not, is still passed on to super.handleMessage.
        if(msg.what == 3400){
            setTitleRightVisibility(View.INVISIBLE);
        }else if(msg.what == 3401){
            setTitleRightVisibility(View.VISIBLE);
        }else if(msg.what == 3402){
            try {
                String str = (String) msg.obj;
                // Malformed JSON is printed and ignored. JSON without "product_id" stores nothing.
                JSONObject obj = new JSONObject(str);
                if(obj.has("product_id")){
                    saveCurPath(obj.getString("product_id"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
           
        }
        super.handleMessage(msg);
    }
    
    /**
     * Stores the activity's current BI path in the BI path database, keyed by product id.
     */
    private void saveCurPath(String product_id){
        BIPathDBManager.getInstance().insert(
                new BIPathBean(product_id, mBiPath,null,null));
    }
}
