/*
 * Binds a mobile number to the account in two steps. Tapping the verify text requests a code for
 * an 11-digit number starting with 1, and tapping the bind button submits the number with the
 * entered code. Both requests go through DataServer.asyncGetData with basicHandler, and their
 * results reach inflateContentViews. A code-sent result starts a 60-second countdown, and a bind
 * success shows a dialog that closes the page. The countdown runs on a java.util.Timer thread that
 * only posts messages; handleMessage updates the views for what 1 and 2, and onDestroy cancels the
 * timer.
 */
package com.pelneria.mobile.mylefeng;

import android.content.DialogInterface;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.britenix.lafaso.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("ucd")
public class BindPhoneActivity extends BasicActivity{

    private Button   b_bind;
    private TextView tv_tip;
    private TextView tv_vertifi;
    private EditText et_phoneInput;
    private EditText et_vertifiInput;
    
    private Timer timer;// 计时器
    
    /**
     * Countdown length in seconds; timerShow holds the seconds remaining and is reset to this
     * value at start and finish.
     */
    private int timerDelay=60;
    private int timerShow=timerDelay; 
    
    @Override
	protected void customOnClick(View v) {
		
		// Both inputs are read and trimmed on every click, whichever view was tapped, so
		// whitespace-only input counts as empty.
		String verify= et_vertifiInput.getText().toString().trim();
		String phoneNum = et_phoneInput.getText().toString().trim();
		BindPhoneRequest req =null;
		
		switch(v.getId())
    	{
    	    case R.id.mylafaso_bindPhone_button_bind:
    	    	// Checks run in order: code present, phone present, code at least 6 characters.
    	    	// Here the phone only has to be non-empty; the isMobile pattern applies only
    	    	// before requesting a code.
    	    	if(stringIsWork(verify)){
    	    		if(!stringIsWork(phoneNum)){
    	    			showErrorDialog(R.string.mylafaso_bindPhone_tipverityerrornoget);
    	    			return;
    	    		}
    	    		// Codes shorter than 6 characters are rejected; longer ones are sent as typed.
    	    		if(verify.length()<6){
    	    			showErrorDialog(R.string.mylafaso_bindPhone_tipverityerrornouth);
    	    			return;
    	    		}
    	    		showProgress();
    	    		
    	    		req= new BindPhoneRequest(phoneNum,verify);
    	    		DataServer.asyncGetData(req, BindPhoneResponse.class, basicHandler); 
    	    	}
    	    	else
    	    	{
    	    		showErrorDialog(R.string.mylafaso_bindPhone_tipverityerror);
    	    	}
    	        break;
    	   case R.id.mylafaso_bindPhone_verifi:   //发送验证码
    	        // Only numbers matching isMobile trigger a code request; anything else shows an
    	        // error and sends nothing.
    	        if (isMobile(phoneNum)) {
    	        	getVertifi(phoneNum);
    	        } else {
    	            showErrorDialog(R.string.mylafaso_bindPhone_tiperror);
    	        } 
    	        break;
    	}
	}
	//###################################################获取验证码着手机号码##################################        
    public void getVertifi(String phone)
    {
        // The tip text changes as soon as the request is sent, before any response arrives.
        tv_tip.setText(R.string.mylafaso_bindPhone_info);
        // 网络访问获取验证码  发送验证 重要
        BindPhoneVertifiRequest fPR =new BindPhoneVertifiRequest(phone);
        DataServer.asyncGetData(fPR, BindPhoneVertifiResponse.class, basicHandler);   
    }

    @Override
	protected void onRestart() {
		super.onRestart();
		/**
		 * 埋点：我的乐蜂网->绑定手机号
		 */
		MALLBI.getInstance(this).page_bangdingshoujihao();
	}

    @Override
	protected void onDestroy() {
		// Cancelling stops the timer thread so it no longer posts countdown messages once the
		// activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
    
    /**
     * 倒计时器
     */
    public void startTimer(){
    	// The phone field and the verify text stay locked until the countdown posts what 1.
    	et_phoneInput.setEnabled(false);
    	tv_vertifi.setClickable(false);
    	tv_vertifi.setFocusable(false);
        // A running countdown is cancelled first so that a repeated start never leaves two timers
        // posting.
        if (timer != null) {
            timer.cancel();
        }
        timerShow = timerDelay;
        timer = new Timer();
        // First run is immediate, then every second. With 60 seconds, runs at timerShow 60 down to
        // 2 post what 2 (59 messages), and the run at 1 posts what 1 and cancels. That gives 60
        // runs over about 59 seconds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                if (timerShow == 1) {
                    message.what = 1;
                    timer.cancel();
                }else {
                    message.what = 2;
                }
                timerShow--;
                basicHandler.sendMessage(message);
            }
        }, 0, 1000);
    }
    
    /**
     * 判断字符串是否非空
     * @param data
     */
    private final boolean stringIsWork(String data)
    {
    	// True only for a non-null, non-empty string; callers pass trimmed text.
    	return data!=null&&!(data.equals(""));
    }
    
    /**
     * 判断电话的
     * @param mobiles
     */
    private boolean isMobile(String mobiles)
    { 
        // Requires exactly 11 digits with a leading 1; for example "12345678901" matches, while
        // "2345678901" (10 digits) or "+12345678901" do not.
        Pattern p = Pattern.compile("^1\\d{10}$"); 
        Matcher m = p.matcher(mobiles);
        return m.matches(); 
    } 
	
	/**
	 * The page event is logged here on creation and again on every onRestart.
	 */
	@Override
	public void handleCreate() {
		
		/**
		 * 埋点：我的乐蜂网->绑定手机号
		 */
		MALLBI.getInstance(this).page_bangdingshoujihao();
		
		setTitleContent(R.string.mylafaso_bindPhone_title);
	}

	@Override
	public View initContentView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Not attached to a root; the returned view is attached by the caller.
		View contenview = inflater.inflate(R.layout.bindphone, null,false);
	
		b_bind=(Button)contenview.findViewById(R.id.mylafaso_bindPhone_button_bind);
		tv_tip=(TextView)contenview.findViewById(R.id.mylafaso_bindPhone_tip);
        tv_vertifi=(TextView)contenview.findViewById(R.id.mylafaso_bindPhone_verifi);
		
		et_phoneInput=(EditText)contenview.findViewById(R.id.mylafaso_bindPhone_edit_input);
		et_vertifiInput=(EditText)contenview.findViewById(R.id.mylafaso_bindPhone_edit_ver);
		
		// Listeners go on all five views, but customOnClick only acts on the bind button and the
		// verify text.
		b_bind.setOnClickListener(this);
		tv_tip.setOnClickListener(this);
		tv_vertifi.setOnClickListener(this);
		et_phoneInput.setOnClickListener(this);
		et_vertifiInput.setOnClickListener(this);
		
		return contenview;
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Countdown finished: restores timerShow, unlocks the phone field and lets the verify text
		// be tapped again.
		case 1:
            timerShow=timerDelay;
            et_phoneInput.setEnabled(true);
            tv_vertifi.setText(R.string.mylafaso_bindPhone_text_verifi_again);
            tv_vertifi.setClickable(true);
            tv_vertifi.setFocusable(true);
			break;
		case 2:
            // Shows the remaining seconds as read when the message is handled, which may already
            // be lower than when it was posted.
            tv_vertifi.setText(Integer.toString(timerShow)+"秒后再次获取");
			break;
		}
	}
	
	
	@Override
	protected void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		//获取验证码
        if (obj instanceof BindPhoneVertifiResponse) { 
            BindPhoneVertifiResponse bpvr = (BindPhoneVertifiResponse) obj;   
            // This code treats 1030 as "code sent". Any other value shows the server msg, or a
            // fallback string when msg is null.
            if(bpvr.code==1030){
            	tv_tip.setText(R.string.mylafaso_bindPhone_ok);
                // The server message is shown even on success, and the countdown starts after it.
                showErrorDialog(bpvr.msg);
                startTimer();
            }
            else{
            	String info=null;
            	if(bpvr.msg==null)
            	{
            		info=getString(R.string.mylafaso_bindPhone_tipverifyerror);
            	}else
            	{
            		info = bpvr.msg;
            	}
                showErrorDialog(info);
            }
         }
        // 绑定手机
            else if (obj instanceof BindPhoneResponse) {
        	BindPhoneResponse bpjp = (BindPhoneResponse) obj;   
            // This code treats 1040 as a successful bind; any other value shows msg, or a fallback
            // when msg is null or empty.
            if(bpjp.code==1040){
            	showDialogBindSuccess();
            }
         else{
            	String errorInfo=bpjp.msg;
            	if(!stringIsWork(errorInfo)){
            		errorInfo=getString(R.string.mylafaso_bindPhone_tiperr);
            	}

                showErrorDialog(errorInfo);
            }
         }
	}
	 /*------------------------------
     * 绑定成功提示，确认后关闭页面
     ---------------------------------------------------------*/
    private void showDialogBindSuccess() {
		  // The dialog's only button finishes the activity, so a successful bind always ends the
		  // page once it is confirmed.
		  new LFAlertDialog.Builder(BindPhoneActivity.this)
		  .setTitle(getString(R.string.prompt))
		  .setMessage(R.string.mylafaso_bindPhone_tipsuc)
		  .setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
		  @Override
        		public void onClick(DialogInterface dialog, int which) {
		  BindPhoneActivity.this.finish();
		  }})
		  .create().show();
	}
    
}
