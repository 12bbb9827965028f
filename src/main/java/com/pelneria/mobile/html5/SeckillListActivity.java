/*
 * Pull-to-refresh web list of flash sales. initWebView sets the title, shows a rules button and
 * points the url field at the flash-sale list. Both initWebView and onRestart log the page view,
 * so every return to the screen counts again.
 */
package com.pelneria.mobile.html5;

import android.content.Intent;
import android.view.View;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.britenix.lafaso.R;

/**
 * 限时抢购列表
 */
public class SeckillListActivity extends BasicPullToRefreshWebViewActivity {

    @Override
    public void initWebView() {
        super.initWebView();
        
        setTitleContent(R.string.seckill);
        setTitleRightVisibility(View.VISIBLE);
        setTitleRight(R.string.rule_description);
        // Assigned after super.initWebView has run, replacing whatever url the parent set.
        url = LFProperty.PELNERIA_SECKILL_LIST_URL;
        
        MALLBI.getInstance(this).page_miaoshaliebiao();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();

        MALLBI.getInstance(this).page_miaoshaliebiao();
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        
        // The rules page opens in the generic web activity and is tagged with the flash-sale BI
        // source.
        Intent intent = new Intent(this, BasicWebviewActivity.class);
        intent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY, getString(R.string.rule_description));
        intent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_SECKILL_RULE);
        intent.putExtra(FROM_BI_INTENT_KEY, FROM_SECKILL_BI);
        startActivity(intent);
    }
    
    @Override
    public void onClickTitleLeft(View v) {
        // The left button closes the screen directly.
        finish();
    }
}
