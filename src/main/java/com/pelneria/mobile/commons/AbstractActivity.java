/*
 * Gives the app's activities a shared lifecycle, message loop and dialog toolkit. onCreate either
 * lets a subclass take over through onCreateLFActivity or builds the view from initContentView and
 * then calls handleCreate. Each instance is pushed to ActivityStack in onCreate and popped in
 * onDestroy. Data loaders and the HTML5 bridge post messages to basicHandler, which shows or hides
 * progress, passes finished responses to inflateContentViews and opens native dialogs for the
 * HTML5 page. The dialog helpers move to the UI thread, skip work once the activity is finishing,
 * and keep one reusable instance per dialog kind.
 */
package com.pelneria.mobile.commons;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneria.mobile.commons.data.BasicResponse;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.commons.dialog.LFProgressDialog;
import com.pelneria.mobile.commons.i.ICallback;
import com.pelneria.mobile.html5.NativeDialogStructure;
import com.pelneria.mobile.html5.NativeHtml5;
import com.pelneria.mobile.html5.NativeIntentData;
import com.umeng.analytics.MobclickAgent;
import com.britenix.lafaso.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * When true, data start and cancel messages go through showProgress and dismissProgress
	 * whatever isNetShowDialog says. When false, start shows progress only if isNetShowDialog is
	 * set, and cancel closes the mProgress dialog instead.
	 */
	public boolean isLoadProgressDialog = false;
	/**
	 * Also gates the error dialog for network, read and JSON failures in dispatchData, and the
	 * progress requested by message 1403.
	 */
	public boolean isNetShowDialog = true;

	public LFAlertDialog mErrorDialog = null;
	public LFProgressDialog mProgress;
	public LFAlertDialog mLfAlertDialog;
	public static final int SHOWTOASTMESSAGE = 110001;
	/**
	 * Built with the no-argument Handler constructor during construction, so it binds to the
	 * constructing thread's looper, normally the main thread, and all its cases run there.
	 */
	public Handler basicHandler = new BasicHandle();
	public TextView mTitleContent_tv;
	private LFAlertDialog mH5AlertDialog;
	protected abstract void customOnClick(View v);
	public abstract View initContentView();
	public abstract void handleCreate();
	protected void inflateContentViews(Object object) {}

	/**
	 * Returning true skips the default initContentView and handleCreate path; the activity is
	 * still pushed to ActivityStack.
	 */
	boolean onCreateLFActivity(Bundle savedInstanceState) {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 友盟
		MobclickAgent.setDebugMode(true);
		if (false == onCreateLFActivity(savedInstanceState)) {
			View contentView = initContentView();
			if (contentView != null) {
				setContentView(contentView);
			}
			handleCreate();
		}
		
		ActivityStack.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the push in onCreate.
		ActivityStack.getInstance().popActivity(this);
	}

	@Override
	public void onClick(View v) {
		// Every click this activity receives as a listener goes to customOnClick.
		customOnClick(v);
	}

	protected void handleMessage(Message msg) {
	}

	public void sendMessage(int what){
		sendMessage(what, 0, 0, null);
	}

	public void sendMessage(int what,Object obj){
		sendMessage(what, 0, 0, obj);
	}
	
	/**
	 * obtainMessage takes a pooled Message; when basicHandler is null the message is dropped.
	 */
	public void sendMessage(int what, int arg1, int arg2 ,Object obj){
		if (basicHandler != null) {
			Message msg = basicHandler.obtainMessage(what, arg1, arg2);
			msg.obj = obj;
			basicHandler.sendMessage(msg);
		}
	}
	
	/**
	 * h5错误提示
	 * @param nds　实体
	 */
	public void showH5_2_androidDialog(NativeDialogStructure nds){
		if(basicHandler != null){
			// The structure's own what code picks the handler case, e.g. 1405 to show the dialog
			// or 1406 to hide it, and the structure travels along as obj.
			Message msg = basicHandler.obtainMessage(nds.getWhat());
			msg.obj = nds;
			basicHandler.sendMessage(msg);
		}
	}

	private class BasicHandle extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// With isLoadProgressDialog set, progress is shown and the return skips the
			// isNetShowDialog check.
			case DataServer.MSG_WHAT_DATA_START:
				if (isLoadProgressDialog) {
					showProgress();
					return;
				}
				if (isNetShowDialog) {
					showProgress();
				}
				break;
			case DataServer.MSG_WHAT_DATA_DONE:
				// Progress is hidden before the response is dispatched; the return means a
				// subclass's handleMessage never sees this message.
				dismissProgress();
				dispatchData(msg.obj);
				return;
			case DataServer.MSG_WHAT_DATA_CANCEL:
				if (isLoadProgressDialog) {
					dismissProgress();
					return;
				}

				dismissDlg();
				break;
			case SHOWTOASTMESSAGE:
				showToast((String) msg.obj);
				// the toast message is passed on to handleMessage as well
			default:
				AbstractActivity.this.handleMessage(msg);
				break;
			// Labels after default still match their own codes; default gets only the codes no
			// label lists, and the subclass handles those in handleMessage.
			case 1405:
				if(msg.obj instanceof NativeDialogStructure){
					showNativeDialog((NativeDialogStructure)msg.obj);
				}
				break;
			case 1406:
				dismissNativeDialog();
				break;
			case 1402:
				// Expects a String in obj, cast directly; a null string falls back to the
				// parse_json_err text.
				showErrorDialog((String)msg.obj);
				break;
			case 1401:
				if(msg.obj instanceof NativeIntentData){
					NativeIntentData data = (NativeIntentData)msg.obj; 
					data.nativeHtml5StartActivity(AbstractActivity.this);
				}
				break;
			case 1403:
				if(isNetShowDialog){
					showProgress();
				}
				break;
			case 1404:
				dismissProgress();
				break;
			}
		}

		/**
		 * Only BasicResponse objects are handled; other objects and unknown error codes are
		 * dropped.
		 */
		private void dispatchData(Object object) {
			if (object instanceof BasicResponse) {
				BasicResponse response = (BasicResponse) object;
				switch (response.getErrCode()) {
				case DataServer.GET_DATA_CODE_SUC:
					inflateContentViews(object);
					break;
				// For these failures the subclass still receives the response, so
				// inflateContentViews must cope with an unsuccessful BasicResponse.
				case DataServer.GET_DATA_CODE_NO_NET:
				case DataServer.GET_DATA_CODE_NO_READ:
				case DataServer.GET_DATA_CODE_NO_JSON:
					if (isNetShowDialog) showErrorDialog(response.getErrMsg());
					inflateContentViews(object);
					break;
				case DataServer.GET_DATA_CODE_NO_RESPONSE:
					// Here the subclass receives the error message String instead of the response,
					// so inflateContentViews has to check the type of its argument.
					inflateContentViews(response.getErrMsg());
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 显示loading层
	 */
	public void showProgress() {
	}

	/**
	 * Empty here, as is showProgress, so the handler's progress cases do nothing until a subclass
	 * overrides them.
	 */
	public void dismissProgress() {
	}

	/**
	 * 显示加载动画
	 */
	public void showProgressDlg() {
		showProgressDlg(R.string.progressdlgtitle, R.string.nowisloading);
	}

	public final void showProgressDlg(int msgid) {
		showProgressDlg(R.string.progressdlgtitle, msgid);
	}

	public final void showProgressDlg(String msg) {
		showProgressDlg(getString(R.string.progressdlgtitle), msg);
	}

	public final void showProgressDlg(int titleid, int msgid) {
		showProgressDlg(getString(titleid), getString(msgid));
	}

	public final void showProgressDlg(String title, String msg) {
		showProgressDlg(title, msg, false);
	}

	public void showProgressDlg(boolean isInverseBackground) {
		showProgressDlg(getString(R.string.progressdlgtitle), getString(R.string.nowisloading), isInverseBackground);
	}

	/**
	 * 显示加载动画
	 * 
	 * @param msg
	 */
	public final void showProgressDlg(final String title, final String msg,final boolean isInverseBackground) {
		// Runs on the UI thread so it can be called from loader threads. It is skipped once the
		// activity is finishing, and a dialog that is already showing is left as it is, without
		// the new msg.
		runOnUiThread(new Runnable() {
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (null != mProgress && mProgress.isShowing()) return;

				// The first call creates mProgress; later calls reuse it with the new message.
				if (null == mProgress) {
					mProgress = LFProgressDialog.show(AbstractActivity.this, null, msg, false, true, null, isInverseBackground);
				} else {
					mProgress.setMessage(msg);
					mProgress.show();
				}
			}
		});
	}

	/**
	 * 取消加载动画
	 */
	public void dismissDlg() {
		// Hides only mProgress; loading layers shown through showProgress are closed by
		// dismissProgress instead.
		runOnUiThread(new Runnable() {
			public void run() {
				if (!isFinishing() && null != mProgress) {
					mProgress.dismiss();
				}
			}
		});
	}

	public final void showToast(int messageid) {
		showToast(getString(messageid));
	}

	public final void showToast(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(AbstractActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showConfirmCancelDialog(final ICallback callback, String title, String content, String confirmfont, String concenlfont) {
		// An open error dialog is closed before the confirm dialog is shown.
		if (mErrorDialog != null && mErrorDialog.isShowing()) mErrorDialog.dismiss();
		// Built only on the first call and reused afterwards, so the title, texts and callback of
		// that call stay in effect. The positive button reports 10000, the negative 10001 together
		// with the dialog.
		if (null == mLfAlertDialog) {
			mLfAlertDialog = new LFAlertDialog.Builder(AbstractActivity.this).setTitle(title)
					.setMessage(content)
					.setCancelable(false)
					.setPositiveButton(confirmfont, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (callback != null) {
								callback.callback(10000);
							}
						}
					})
					.setNegativeButton(concenlfont, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (callback != null) {
								callback.callback(10001, dialog);
							}
						}
					})
					.create();
		}
		if (!isFinishing() && null != mLfAlertDialog) mLfAlertDialog.show();
	}

	public final void showErrorDialog(int messageid) {
		showErrorDialog(getString(messageid));
	}

	public final void showErrorDialog(final String errorInfo) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (mErrorDialog != null && mErrorDialog.isShowing()) {
					return;
				}
				if (mErrorDialog != null) {
					// A null or empty errorInfo falls back to the parse_json_err string. If the
					// dialog is already showing, the new message is dropped rather than replacing
					// the visible one.
					mErrorDialog.setMessage(errorInfo == null || "".equals(errorInfo) ? getString(R.string.parse_json_err) : errorInfo);
					mErrorDialog.show();
					return;
				}
				mErrorDialog = new LFAlertDialog.Builder(AbstractActivity.this)
						.setTitle(R.string.prompt)
						.setMessage(errorInfo == null || "".equals(errorInfo) ? getString(R.string.parse_json_err) : errorInfo)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {

							}
						})
						.show();
			}
		});
	}
	/**
	 * Works like the one-argument form, but positive labels the button only when the dialog is
	 * first built; a reused dialog keeps its first button text.
	 */
	public final void showErrorDialog(final String positive, final String errorInfo) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (isFinishing()) return;
				if (mErrorDialog != null && mErrorDialog.isShowing()) return;
				if (mErrorDialog != null) {
					mErrorDialog.setMessage(errorInfo == null || "".equals(errorInfo) ? getString(R.string.parse_json_err) : errorInfo);
					mErrorDialog.show();
				} else {
					mErrorDialog = new LFAlertDialog.Builder(AbstractActivity.this)
							.setTitle(R.string.prompt)
							.setMessage(errorInfo == null || "".equals(errorInfo) ? getString(R.string.parse_json_err) : errorInfo)
							.setPositiveButton(positive, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
								}
							})
							.show();
				}
			}
		});
	}

	public final void dissErrorDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (!isFinishing() && mErrorDialog != null && mErrorDialog.isShowing()) mErrorDialog.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent sees each resume and pause of this
		// activity.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	
	/**
	 * show dialog
	 * @param nds
	 */
	private void showNativeDialog(final NativeDialogStructure nds){
		// Any earlier HTML5 dialog is closed and the field cleared before the new one is built, so
		// mH5AlertDialog refers to at most one dialog.
		dismissNativeDialog();
		mH5AlertDialog = null;
		if(nds == null || (nds != null && nds.getNativeHtml5() == null)){
			return;
		}
		// The dialog attaches to the activity held by the HTML5 bridge, which need not be this
		// one.
		BasicActivity mBasicActivity = nds.getNativeHtml5().getBasicActivity();
		LFAlertDialog.Builder mAlertDialog = new LFAlertDialog.Builder(mBasicActivity);
		mAlertDialog.setTitle(nds.getTitle());
		mAlertDialog.setMessage(nds.getMessage());

		if(nds.getLeftStr() != null){
			mAlertDialog.setPositiveButton(nds.getLeftStr(), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					NativeHtml5 data = nds.getNativeHtml5();
					if(data != null && nds.getLeftListener() != null){
						// A listener such as "H5_2_Android_webview|page" loads the text after the
						// bar through toUrl; any other string goes whole to h5_2_android. Without
						// a bridge or a listener, the button just closes the dialog.
						String[] args = nds.getLeftListener().split("\\|");
						if("H5_2_Android_webview".equals(args[0])){
							data.toUrl(args[1]);
						}else{
							data.h5_2_android(nds.getLeftListener());
						}
					}else {
						dismissNativeDialog();
					}
				}
			});
		}
		if(nds.getRightStr() != null){
			mAlertDialog.setNegativeButton(nds.getRightStr(), new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					NativeHtml5 data = nds.getNativeHtml5();
					if(data != null && nds.getRightListener() != null){
						data.h5_2_android(nds.getRightListener());
					}else{
						dismissNativeDialog();
					}
				}
			});
		}
		mH5AlertDialog = mAlertDialog.create();
		mH5AlertDialog.show();
		// getTime is in seconds, e.g. 3 schedules the close after 3000 ms; zero leaves the dialog
		// open until it is closed some other way.
		if(nds.getTime() != 0){
			final Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				
				@Override
				public void run() {
					// Reads the field when the timer fires, so it closes whichever HTML5 dialog is
					// current at that moment. The cancel ends the timer's thread after this single
					// run.
					LFAlertDialog dialog = mH5AlertDialog;
					if (dialog != null) {
						dialog.dismiss();
					}
					timer.cancel();
				}
			};
			timer.schedule(task ,nds.getTime()*1000);
		}
	}
	
	/**
	 * 隐藏弹框
	 */
	private void dismissNativeDialog(){
		if(mH5AlertDialog != null){
			mH5AlertDialog.dismiss();
		}
	}
	
	public void setContentMessage(final String title){
		// The null check runs on the calling thread; when no title view is set, nothing is posted.
		if(mTitleContent_tv != null){
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mTitleContent_tv.setText(title);
				}
			});
		}
	}
	
	/**
	 * 判断程序是否在后台运行
	 */
	public boolean isApplicationBroughtToBackground(Context context) {  
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Only the top task is fetched. The app counts as foreground when that task's top activity
	    // belongs to this package, and an empty list counts as background.
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity; 
	        if (topActivity.getPackageName().equals(context.getPackageName())) {
	            return false;
	        }
	    }
	    return true;
	}
}
