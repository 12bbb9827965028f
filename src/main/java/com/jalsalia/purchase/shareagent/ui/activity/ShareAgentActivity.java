/*
 * Shows the share panel as a full-width popup whose height wraps its content. initView places a
 * ShareAgentFragment from ShareAgentFragmentCreator into root_container. The activity closes on
 * the cancel button, on a back-key release, on a touch-down above the content view, or when the
 * share-finish broadcast arrives. Weibo replies come in through onNewIntent, or through onCreate
 * after recreation, and handleWeiboResponse passes them to onResponse. onResponse converts the
 * Weibo code into a Constants result, reports it with shareFinished and closes. onActivityResult
 * forwards only two request codes to the share controller.
 */
package com.jalsalia.purchase.shareagent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.custom.ShareAgentFragmentCreator;
import com.jalsalia.purchase.shareagent.ui.fragment.ShareAgentFragment;
import com.jalsalia.purchase.shareagent.utils.Constants;

@SuppressLint("SimpleDateFormat")
public class ShareAgentActivity extends BaseActivity implements View.OnClickListener, IWeiboHandler.Response{
	protected ShareAgentFragment mFragment;
	private FragmentManager mFragmentManager;
	private FragmentTransaction mTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
      // 设置窗体的布局参数。
	  getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	  super.onCreate(savedInstanceState);
	  overridePendingTransition(R.anim.ishare_popshow_anim,
				R.anim.ishare_push_up_out);
	  // A non-null bundle means the activity was recreated, so the original intent is checked
	  // again for a pending Weibo reply.
	  if (savedInstanceState != null) {
			ShareAgentCreator.getShareController().handleWeiboResponse(getIntent(), this);
		}
	  setTitle("");
      getWindow().setGravity(Gravity.FILL); 
	}
	@Override
	protected void onResume() {
	   super.onResume();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}
	
	@Override
	protected String[] provideBroadcastActions() {
		// This is the only action listed, and onReceiveBroadcast closes the activity for any
		// action it gets without looking at it.
		return new String[] { "com.synerel.shop.action_SHARE_FINISH" };
	}
	
	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		finish();
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition( R.anim.ishare_popshow_anim,
				R.anim.ishare_push_up_out
				);
	}
	@Override
	protected void initListener() {
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.ishare_container;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
      	// The transaction commits immediately after the fragment is added; the fragment reads the
      	// pending share request in its own initView.
      	mFragmentManager = getSupportFragmentManager();
		mTransaction = mFragmentManager.beginTransaction();
		mFragment = (ShareAgentFragment) ShareAgentFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_Share_Fragment);
		mTransaction.add(R.id.root_container, mFragment).commit();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each Weibo reply delivered to this running activity is handed to the controller, which
		// calls back onResponse on this activity.
		ShareAgentCreator.getShareController().handleWeiboResponse(intent, this);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancel){
			finish();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		// Only the back key's ACTION_UP is consumed; its ACTION_DOWN and every other key still go
		// to super. The cancel result is reported with an empty message after finish has been
		// requested.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			finish();
			ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), Constants.ERR_CANCLE, "");
		}else  {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}
	@Override
	public void onResponse(BaseResponse baseResponse) {
		VSLog.debug(baseResponse.errMsg + "errCode:" + baseResponse.errCode);
		// 微博返回码转换为分享结果码
		int errCode = Constants.ERR_OK;
		switch (baseResponse.errCode) {
		case 0:
			errCode = Constants.ERR_OK;
			break;
		case 1:
			errCode = Constants.ERR_CANCLE;
			break;
		case 2:
			errCode = Constants.ERR_FAIL;
			break;
		}
		ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), errCode, baseResponse.errMsg);
		finish();
	}
    @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored here, apart from the super call.
        if (requestCode == 10103
                || requestCode == 10104) {
             // 此处不可省略，sso 回调处理逻辑
        	ShareAgentCreator.getShareController().onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
        // Only touch-downs are checked, and the event still reaches super afterwards, so views get
        // the touch even when finish has been requested.
        case MotionEvent.ACTION_DOWN:
            View focusView = getCurrentFocus();
            if (!isInFocusAre(focusView, ev)) {
            	// finish it only touch screen out of the focuse area
                finish();
            }
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Returns true when nothing has focus. Otherwise it compares only the vertical position, true
     * when the touch Y is below the top edge of content_view in window coordinates: with that top
     * at 800, a touch at y=500 gives false and the activity closes.
     */
    private  boolean isInFocusAre(View wantFocus, MotionEvent ev) {
    	boolean isInFocus = true;
    	if(wantFocus != null){
    		int[] location = {0,0};
        	View findViewById = findViewById(R.id.content_view);
        	findViewById.getLocationInWindow(location);
        	isInFocus = ev.getY() > location[1] ? true : false;
    	}
    	return isInFocus;
    }
}
