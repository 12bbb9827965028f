/*
 * Ranks chat servers off the main thread, returning the PriorityQueue built by TestSpeed.testIps,
 * or null when there was no input or the result is empty.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;

import com.jalsalia.csc.chat.util.TestSpeed;
import com.jalsalia.csc.chat.vo.ServerScoreVo;

import java.util.List;
import java.util.PriorityQueue;

/**
 * 后台做测速处理
 *
 */
public class SpeedTestTask extends AsyncTask<Void, Integer, PriorityQueue<ServerScoreVo>>{

    private String serverListUrl;
    private List<ServerScoreVo> serverList;
    
    public SpeedTestTask(String serverListUrl, List<ServerScoreVo> serverList) {
        this.serverListUrl = serverListUrl;
        this.serverList = serverList;
    }

    @Override
    protected PriorityQueue<ServerScoreVo> doInBackground(Void... params) {
        PriorityQueue<ServerScoreVo> serverQueue = null;
        
        //根据获取的list做测速处理
        if (serverList != null) {
            // Passes 30*1000, that is 30000, as the second argument.
            serverQueue = TestSpeed.testIps(serverList, 30*1000);
        }
        
        //获取list进行测试
        if (serverListUrl != null) {
            // When both inputs are given, this result replaces the list's result, though the list
            // is still tested first.
            serverQueue = TestSpeed.testIps(serverListUrl, 30*1000);
        }
        
        // Folding empty into null leaves callers a single check.
        if (serverQueue == null || serverQueue.isEmpty()) {
            serverQueue = null;
        }
        
        return serverQueue;
     }

}
