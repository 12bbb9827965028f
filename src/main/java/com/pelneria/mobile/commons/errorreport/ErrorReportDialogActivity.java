/*
 * Shown by ErrorReportDumpModule after an uncaught exception, with the crashing process id and the
 * Throwable as extras. onCreate prints the full stack trace into an in-memory buffer, then kills
 * the process with that id unless the id is the default 0. Both the agree and cancel buttons only
 * close the screen. The detail button toggles a scrollable view that shows the buffered trace.
 */
package com.pelneria.mobile.commons.errorreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.pelneria.mobile.commons.log.LFLog;
import com.britenix.lafaso.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * 异常报告提示的弹出界面Activity
 */
public class ErrorReportDialogActivity extends Activity implements OnClickListener {
	private static final String TAG = ErrorReportDialogActivity.class.getSimpleName();
	public static final String KEY_THROWABLE = "throwable";
	public static final String KEY_PID = "PID";
	public static final int KEY_PID_DEFAULT = 0;
	private HorizontalScrollView mException_scroll_view;
	private TextView mExceptionContext;
	private ByteArrayOutputStream mExceptionByteStreamOut;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);   
		int pid=0;
		Intent intent = this.getIntent();
		// When the extra is missing, KEY_PID_DEFAULT (0) is returned, and the kill below is
		// skipped.
		pid = intent.getIntExtra(KEY_PID, KEY_PID_DEFAULT);
		
		setContentView(R.layout.error_report_check_dialog);
		Button reporbBtn = (Button) findViewById(R.id.error_report_agree);
		reporbBtn.setOnClickListener(this);
		
		Button noSend = (Button) findViewById(R.id.error_report_cancel);
		noSend.setOnClickListener(this);
		
		Button detail = (Button) findViewById(R.id.error_report_detail);
		detail.setOnClickListener(this);
		detail.setVisibility(View.VISIBLE);
		
		mException_scroll_view = (HorizontalScrollView) findViewById(R.id.exception_scroll_view);
		mExceptionContext = (TextView) findViewById(R.id.exception_context);
		//发生异常时的堆栈信息
		Throwable ex = (Throwable) intent.getSerializableExtra(KEY_THROWABLE);
		// 4096 is only the starting capacity; the buffer grows to fit longer traces.
		mExceptionByteStreamOut = new ByteArrayOutputStream(4096);
        PrintStream ps = new PrintStream(mExceptionByteStreamOut);
        // The trace is captured once, here; the detail button later reads it from the buffer
        // instead of from the Throwable.
        ex.printStackTrace(ps);
        ps.close();
		if(pid!=KEY_PID_DEFAULT){
			// Kills the process id sent by the crashing side, which lets the dialog outlive the
			// crashed app state.
			android.os.Process.killProcess(pid);
		}else{
			LFLog.error(TAG, "onCreate error pid");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Closing a ByteArrayOutputStream has no effect, so the detail text can still be read
			// after the activity comes back from stop.
			mExceptionByteStreamOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Neither button sends anything from here; both just close the dialog.
			case R.id.error_report_agree:
				finish();
				break;
			case R.id.error_report_cancel:
				finish();
				break;
			case R.id.error_report_detail: {
				// The text is set again each time the panel is expanded, from the platform default
				// charset decoding of the buffer.
				if (mException_scroll_view.getVisibility() == View.GONE) {
					mException_scroll_view.setVisibility(View.VISIBLE);
					mExceptionContext.setText(mExceptionByteStreamOut.toString());
					mExceptionContext.setScrollbarFadingEnabled(true);
				} else {
					mException_scroll_view.setVisibility(View.GONE);
				}
				break;
			}
			default:
				break;
		}

	}
}
