/*
 * Runs TestSpeed.httpTest in the background on the first priority queue of servers passed in, with
 * the value 10000, and returns its boolean result.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;

import com.jalsalia.csc.chat.util.TestSpeed;
import com.jalsalia.csc.chat.vo.ServerScoreVo;

import java.util.PriorityQueue;

public class HttpConnectTask extends AsyncTask<PriorityQueue<ServerScoreVo>, Integer, Boolean>
{

	@Override
	protected Boolean doInBackground(PriorityQueue<ServerScoreVo>... params)
	{
		return TestSpeed.httpTest(params[0],
				10000);
	}
	
}
