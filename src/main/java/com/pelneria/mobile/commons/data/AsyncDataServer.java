/*
 * Runs DataServer.getData for one request on an AbstractAsyncWorker and reports to a Handler:
 * DATA_START from onPreExecute, DATA_DONE carrying the response from doInBackground, and
 * DATA_CANCEL on cancellation.
 */
package com.pelneria.mobile.commons.data;

import android.os.Handler;
import android.os.Message;

import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.taskengine.AbstractAsyncWorker;

/*
 * 异步获取Server数据
 */
public class AsyncDataServer<T extends BasicResponse> extends AbstractAsyncWorker {
	 
	private Handler mHandler;
	private BasicRequest mBasicRequest;
	private Class<T> mClass;
	
	private final String TAG = "AsyncDataServer";
	
	public AsyncDataServer(BasicRequest req,Class<T> clazz,Handler handler){
		mHandler = handler;
		mBasicRequest = req;
		mClass = clazz;
	}
	
	private void sendMessage(int what) {
		sendMessage(what, 0, 0, null);
	}
	
	private void sendMessage(int what, Object obj) {
		sendMessage(what, 0, 0, obj);
	}
	
	private void sendMessage(int what, int arg1, int arg2, Object obj) {
		// With a null handler the request still runs, but no messages are posted.
		if (mHandler != null) {
			Message message = mHandler.obtainMessage(what, arg1, arg2);
			message.obj = obj;
			mHandler.sendMessage(message);
		}
	}

	@Override
	protected void doInBackground() {
		BasicResponse res = null;
		try {
			res = DataServer.getData(mBasicRequest,mClass);
		} catch (Exception e) {
			LFLog.error(TAG, e);
		}
		// Sent even when getData threw, in which case obj is null, so receivers must check for it.
		sendMessage(DataServer.MSG_WHAT_DATA_DONE,res);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		sendMessage(DataServer.MSG_WHAT_DATA_START);
	}
	@Override
	protected void cancelInBackground() {
		super.cancelInBackground();
		sendMessage(DataServer.MSG_WHAT_DATA_CANCEL);
	}
}
