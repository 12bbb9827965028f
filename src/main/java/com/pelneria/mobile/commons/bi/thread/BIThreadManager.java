/*
 * Queues analytics events onto one background handler thread, stores each event in a local
 * database and uploads stored events in batches of up to 10 as one JSON array sent by HTTP POST.
 * Each queued message cancels the pending timer, inserts the event and decides whether sending is
 * allowed. Sending needs a network type, and mode 1 also needs WIFI unless the upload is forced.
 * It sends when forced or once at least 10 rows are stored, then re-arms a 20-second timer that
 * keeps draining batches. If the "exitapp" preference is set, status is reset and the process is
 * killed after a successful send or when sending is not allowed.
 */
package com.pelneria.mobile.commons.bi.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.bi.PelneRiaBI;
import com.pelneria.mobile.commons.bi.data.BIUtils;
import com.pelneria.mobile.commons.bi.db.BIBean;
import com.pelneria.mobile.commons.bi.db.BIDBManager;
import com.pelneria.mobile.commons.bi.net.HttpRequest;
import com.pelneria.mobile.commons.bi.utils.ULog;
import com.pelneria.mobile.commons.bi.utils.USystem;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.utils.PreferUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BIThreadManager
{
    /**
     * Batch size: the stored-row count that triggers an unforced upload, and the most rows read
     * for one batch.
     */
    private final static int GETMAXDBCOUNT = 10;
    /**
     * Handler on a dedicated HandlerThread; database and network work runs here one message at a
     * time, so uploads never overlap with each other.
     */
    private Handler mHandler;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static BIThreadManager instance;

    /**
     * Periodic upload task, removed at the start of every queued message and posted again 20 s
     * after it.
     */
    TimerRunnable mTimerRunnable;

    private BIThreadManager()
    {
        HandlerThread mHandlerThread = new HandlerThread("lafaso");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mTimerRunnable = new TimerRunnable();
    }

    public static BIThreadManager getInstance()
    {
        if (instance == null)
        {
            instance = new BIThreadManager();
        }
        return instance;
    }

    /**
     * Returns at once; the work runs later on the handler thread. forceUpload skips both the
     * WIFI-only rule and the 10-row threshold, but an empty network type still blocks the send.
     */
    public void addMsgQueue_(final BIBean biBean, final boolean forceUpload)
    {
        // Builds a fresh handler thread if no handler exists, so posting never hits a null
        // handler.
        if (mHandler == null)
        {
            HandlerThread mHandlerThread = new HandlerThread("lafaso");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
        }
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // cancel the pending timer; it is re-posted after this message is handled
                mHandler.removeCallbacks(mTimerRunnable);

                // A null bean only cancels the timer: nothing is stored and the timer is not
                // re-armed.
                if (null != biBean)
                {
                    String jsonData = biBean.jsonData;
                    // Stored before any send attempt, so the event survives a failed upload or the
                    // process kill below.
                    BIDBManager.getInstance().insert(jsonData);
                    
                    boolean canSend = true;
                    // send mode 1: upload only over WIFI
                    if (PelneRiaBI.sendMode == 1 && !"WIFI".equals(BIUtils.net_type))
                    {
                        canSend = false;
                    }
                    // A forced upload overrides the WIFI-only restriction set just above.
                    if (forceUpload)
                    {
                        canSend = true;
                    }
                    if (canSend && !TextUtils.isEmpty(USystem.getNetType(DataServer.getLFApplication())))
                    {
                        // Example: with 7 rows stored and forceUpload false nothing is sent; the
                        // insert that brings the count to 10 triggers a batch.
                        if (forceUpload || BIDBManager.getInstance().getTotalSize() >= GETMAXDBCOUNT)
                        {
                            List<BIBean> sendList = BIDBManager.getInstance().findCountData(GETMAXDBCOUNT);
                            if (sendList.size() > 0)
                            {
                                StringBuffer strbuff = new StringBuffer();
                                // Joins each bean's jsonData with commas inside brackets, so three
                                // beans a, b, c give "[a,b,c]".
                                strbuff.append("[").append(sendList.get(0).jsonData);
                                for (int i = 1; i < sendList.size(); i++)
                                {
                                    strbuff.append(",").append(sendList.get(i).jsonData);
                                }
                                strbuff.append("]");
                                if (sendJsonData(strbuff.toString()))
                                {
                                    // After an HTTP 200 the sent rows are deleted, and
                                    // checkLocalData then tries the next batch right away.
                                    BIDBManager.getInstance().batDelete(sendList);
                                    if (PreferUtils.getBoolean("exitapp", false))
                                    {
                                        BIDBManager.getInstance().exitResetStatus();
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                    checkLocalData();
                                }
                                else
                                {
                                    // On failure the rows stay stored with status 0, so a later
                                    // batch can pick them up again.
                                    BIDBManager.getInstance().batUpdateBiStatus(sendList, 0);
                                }
                            }
                        }
                    }
                    else
                    {
                        if (PreferUtils.getBoolean("exitapp", false))
                        {
                            BIDBManager.getInstance().exitResetStatus();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }

                    // Re-armed after every non-null message, whichever branch ran above.
                    mHandler.postDelayed(mTimerRunnable, 20000L);
                }
            }
        });
    }

    /**
     * Sends one batch of up to 10 stored rows. After a success it deletes them and re-posts the
     * timer, because getTotalSize() >= 0 holds for any non-negative count, so draining continues
     * every 20 s until a read returns no rows. After a failure it does not re-post, so timer
     * retries stop until the next queued message.
     */
    private void checkLocalData()
    {
        List<BIBean> sendList = BIDBManager.getInstance().findCountData(GETMAXDBCOUNT);
        Log.i("MALLBI","checkLocalData and sendList's size is "+sendList.size());
        if (sendList.size() > 0)
        {
            StringBuffer strbuff = new StringBuffer();
            strbuff.append("[").append(sendList.get(0).jsonData);
            for (int i = 1; i < sendList.size(); i++)
            {
                strbuff.append(",").append(sendList.get(i).jsonData);
            }
            strbuff.append("]");
            if (sendJsonData(strbuff.toString()))
            {
                BIDBManager.getInstance().batDelete(sendList);
                Log.i("MALLBI","BIDBManager.getInstance().getTotalSize() >= 0"+(BIDBManager.getInstance().getTotalSize() >= 0));
                if (BIDBManager.getInstance().getTotalSize() >= 0)
                {
                    mHandler.postDelayed(mTimerRunnable, 20000L);
                }
            }
            else
            {
                BIDBManager.getInstance().batUpdateBiStatus(sendList, 0);
            }
        }
    }

    /**
     * Sends the array as form field "logs" to LFProperty.BI_POST_URL using UTF-8. It returns true
     * only for response code 200; any other code or any exception gives false.
     */
    private boolean sendJsonData(String jsonData)
    {
        boolean state = false;
        HttpRequest request;
        try
        {
            request = new HttpRequest();
            request.setRequestEncoding("utf-8");
            request.setResponseEncoding("utf-8");

            Map<String, String> params = new HashMap<String, String>();
            // Every '+' in the payload becomes "%2B" before it reaches HttpRequest.
            params.put("logs", jsonData.replace("+", "%2B"));
            int code = request.requestUrlReturnResponseCode(LFProperty.BI_POST_URL, "POST", params);
            if (code == 200)
            {
                ULog.i("send bi success and jsondata is : " + jsonData);
                state = true;
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Posted with a 20 s delay; each run uploads one stored batch, unless WIFI-only mode is on and
     * the device is not on WIFI.
     */
    class TimerRunnable implements Runnable
    {
        /**
         * Applies the same WIFI-only rule as the message path. When it returns early, nothing
         * re-posts the timer, so it stays idle until the next message.
         */
        @Override
        public void run()
        {
            if (PelneRiaBI.sendMode == 1 && !"WIFI".equals(BIUtils.net_type))
            {
                return;
            }
            checkLocalData();
        }
    }
}
