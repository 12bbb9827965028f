/*
 * Buffers statistics records and uploads them in short timer bursts. Record hands each record to a
 * database-backed strategy and starts a timer if none is running. The timer task checks, up to
 * REPEAT_UPLOAD times per timer, whether records are waiting and the network is up, and asks the
 * strategy to send them; it stops early once the cache is empty. RecordClose stops the timer,
 * saves the cache and drops the singleton, so the next getInstance starts over. AqueryGet
 * implements IUploader: it turns a cached JSON record into a GET query and classifies the server's
 * reply by its result field.
 */
package com.synerel.sdk.statistics;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.text.TextUtils;

import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.statistics.config.Constants;
import com.synerel.sdk.statistics.db.DataStrategyImpl;
import com.synerel.sdk.statistics.db.Get_DB_Strategy;
import com.synerel.sdk.statistics.util.Md5Util;
import com.synerel.sdk.statistics.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Statistics {

    /**
     * Number of timer runs allowed per started timer. A Record arriving after the timer has
     * stopped starts a new burst with the count reset.
     */
    public static final int REPEAT_UPLOAD = 5;

    /**
     * Timer period in milliseconds, so the runs of a burst follow one another almost back to back.
     */
    public static final int SEND_TIME = 1;
    private Timer timer;
    /**
     * Guards creating and cancelling the timer, so concurrent Record calls start at most one
     * timer.
     */
    private byte[] mLock = new byte[0];
    private static Statistics instance;

    /**
     * Null after RecordClose, which turns Record, upload and empty on this instance into no-ops.
     */
    private DataStrategyImpl IMPL = new Get_DB_Strategy(BaseApplication.getAppContext());

    private Statistics() {}

    /**
     * Synchronized, so all threads share one instance until RecordClose clears it.
     */
    public synchronized static Statistics getInstance() {
        if (instance == null) instance = new Statistics();

        return instance;
    }

    /**
     * mScheduleTimes is reset only when a new timer is created, so records that arrive while a
     * timer runs do not extend its burst.
     */
    private void start() {
        CpClient.isStart = true;
        if (CpClient.isStart) {
            synchronized (mLock) {
                if (timer == null) {
                    mScheduleTimes = 0;
                    timer = new Timer();
                    timer.schedule(new UploadTimerTask(), 1, SEND_TIME);
                }
            }
        }
    }

    /**
     * The field is set to null because a cancelled java.util.Timer cannot take new tasks; start
     * then builds a fresh one.
     */
    private void stop() {
        synchronized (mLock) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    public void Record(Object log) {

        if (IMPL != null) {
            IMPL.cache(log);
            start();
        }

    }

    /**
     * Saving before dropping IMPL keeps records that are still cached. The next getInstance builds
     * a new strategy.
     */
    public synchronized void RecordClose() {
        stop();

        if (IMPL != null) {
            IMPL.save();

            CpClient.isStart = false;

            IMPL = null;
        }
        instance = null;
    }

    /**
     * Reports false when IMPL is gone, so the timer task then calls upload, which does nothing.
     */
    public synchronized boolean empty() {
        return IMPL != null ? IMPL.empty() : false;
    }

    private synchronized void upload() {
        if (IMPL != null) {
            IMPL.send();
        }
    }

    /**
     * Written by start under mLock and by the timer thread; read only on the timer thread.
     */
    private int mScheduleTimes;

    class UploadTimerTask extends TimerTask {

        @Override
        public void run() {
            // For example, after five runs the sixth run stops the timer without uploading.
            if (mScheduleTimes >= REPEAT_UPLOAD) {
                Statistics.this.stop();
                return;
            }
            mScheduleTimes++;
            // An offline run only sleeps 10 ms but still uses up one of the five runs. A burst can
            // therefore end with records still cached, and they wait for the next Record.
            if (!empty()) {
                if (Utils.isNetworkAvailable()) {
                    upload();
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Statistics.this.stop();
            }

        }
    }

    /**
     * upload sends one record and returns the raw reply, status reports whether that reply means
     * success, and extra classifies the reply.
     */
    public interface IUploader {

        public Object upload(Object t) throws Exception;

        public boolean status(Object re_obj) throws Exception;

        public String extra(Object re_obj) throws Exception;

    }

    public static class AqueryGet implements IUploader {

        private Context context;

        public AqueryGet(Context context) {
            this.context = context;
        }

        private final String FAIL = "fail";
        private final String SUC = "suc";
        private final String REPEAT = "repeat";
        public static final String RESULT_KEY = "result";


        /**
         * When true, each record and each reply is printed to standard output.
         */
        public static boolean DEBUG = true;

        private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        /**
         * Keys ending in "time" are printed as formatted dates; a value that is not a number
         * prints as null.
         */
        private static void logField(String key, String v) {
            if (DEBUG) {
                if (key.endsWith("time")) {
                    System.out.println(new StringBuilder(key).append(getValueSpace(key)).append(":   ").append(getDateString(v)).toString());
                } else {
                    System.out.println(new StringBuilder(key).append(getValueSpace(key)).append(":   ").append(v).toString());
                }
            }
        }

        /**
         * The first matching key decides the title, checked in the order page, page_name,
         * activity, app_create_time, startup_time, exception_type, api_name.
         */
        private static void logTitle(JSONObject jo) {
            if (DEBUG) {
                if (jo.has("page")) {
                    System.out.println("页面:  " + jo.optString("page"));
                } else if (jo.has("page_name")) {
                    System.out.println("自动页面:  " + jo.optString("page_name"));
                } else if (jo.has("activity")) {
                    System.out.println("行为:  " + jo.optString("activity"));
                } else if (jo.has("app_create_time")) {
                    System.out.println("启动");
                } else if (jo.has("startup_time")) {
                    System.out.println("自动启动");
                } else if (jo.has("exception_type")) {
                    System.out.println("异常:  " + jo.optString("exception_type"));
                } else if (jo.has("api_name")) {
                    System.out.println("接口:  " + jo.optString("api_name"));
                }
                System.out.println(".");
            }
        }

        /**
         * Pads a key to 25 columns, e.g. a 10-character key gets 15 spaces; keys of 25 or more
         * characters get none.
         */
        private static String getValueSpace(String key) {
            StringBuilder sb = new StringBuilder(25);
            for (int i = 0; i < 25 - key.length(); i++) {
                sb.append(' ');
            }

            return sb.toString();
        }

        private static String getDateString(String t) {
            String time = null;
            try {
                Date date = new Date(Long.valueOf(t));
                time = sdf.format(date);
            } catch (NumberFormatException e) {}

            return time;
        }

        /**
         * Only Get_DB_Strategy.LogDatas is handled, and any other type returns null. Every JSON
         * field becomes a query parameter, then service and repeat are added before sending.
         */
        @SuppressWarnings("unchecked")
        @Override
        public Object upload(Object t) throws Exception {
            String method_get_re = null;
            if (t instanceof Get_DB_Strategy.LogDatas) {
                Get_DB_Strategy.LogDatas temp = (Get_DB_Strategy.LogDatas) t;
                JSONObject jo = new JSONObject(temp.data);
                logTitle(jo);
                Map<String, String> param = new HashMap<String, String>();
                Iterator<String> iter = jo.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String v = jo.getString(key);
                    param.put(key, v);

                    logField(key, v);
                }
                setService(param, jo);
                setRepeat(param, temp.extra);
                method_get_re = send(context, param);
            }

            return method_get_re;
        }

        /**
         * A record that already names its service keeps it. Otherwise the first of page, activity,
         * exception_type and app_create_time decides, and a record with none of them is sent
         * without a service.
         */
        private void setService(Map<String, String> param, JSONObject jo) {
            if (!jo.has("service")) {
                if (jo.has("page")) {
                    // 页面上报
                    param.put("service", "mobile.page.logger");
                } else if (jo.has("activity")) {
                    // 按钮上报
                    param.put("service", "mobile.activityinfo.logger");
                } else if (jo.has("exception_type")) {
                    // 异常上报
                    param.put("service", "mobile.error.logger");
                } else if (jo.has("app_create_time")) {
                    // 启动信息上报
                    param.put("service", "mobile.clientbaseinfo.logger");
                }
            }
        }

        /**
         * Always sends repeat as "0".
         */
        private void setRepeat(Map<String, String> param, String extra) {
            param.put("repeat", "0");
        }

        /**
         * A push_url parameter is used as the whole URL. Otherwise each parameter is appended to
         * Constants.HTTP_LOG_DO_URL as &key=value, with the value URL-encoded in UTF-8, in the
         * HashMap's unordered iteration order. For example, {a: "x y"} gives base&a=x+y, and
         * turning the first & into ? gives base?a=x+y.
         */
        private String getLogReqURL(Map<String, String> params) {
            String url = null;

            if (params.containsKey("push_url")) {
                url = params.get("push_url");
                if (DEBUG) {
                    System.out.println(url);
                    System.out.println(".");
                }
            } else {
                String bnt_url = null;

                bnt_url = Constants.HTTP_LOG_DO_URL;
                StringBuilder sb = new StringBuilder();
                Iterator<?> iter = params.entrySet().iterator();
                sb.append(bnt_url);
                while (iter.hasNext()) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    try {
                        sb.append("&").append(key).append("=").append(URLEncoder.encode(String.valueOf(val), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        sb.append("&").append(key).append("=").append(val);
                    }

                }
                if (sb.length() > 0) {
                    // the first parameter separator becomes the query start
                    int index = sb.indexOf("&");
                    if (index > 0) sb.replace(index, index + 1, "?");
                    url = sb.toString();
                }

                if (DEBUG) {
                    System.out.println(".");
                    System.out.println(url);
                }

            }
            return url;

        }

        @SuppressWarnings("unused")
        private void makeSign(Map<String, String> params, String signKey, String encode) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] signBytes = null;
            try {
                Set<String> keyset = params.keySet();
                for (String key : keyset) {
                    baos.write(params.get(key).getBytes(encode));
                }

                baos.write(signKey.getBytes(encode));
                signBytes = baos.toByteArray();
                baos.close();
            } catch (UnsupportedEncodingException e1) {} catch (IOException e) {}
            String sign = Md5Util.makeMd5Sum(signBytes);
            params.put("api_sign", sign);
        }

        @Override
        public boolean status(Object re_obj) throws Exception {
            boolean re = false;
            if(re_obj instanceof String){
              String data = new JSONObject((String)re_obj).optString(RESULT_KEY);  
              re="1".equals(data);                
            }
            return re;
        }

        @Override
        public String extra(Object re_obj) throws Exception {
            String extra = FAIL;
            if(re_obj instanceof String){
              String data = new JSONObject((String)re_obj).optString(RESULT_KEY);  
              if(data==null) extra = FAIL;
              else{
                if("1".equals(data)) extra =  SUC;
                else if(data.startsWith("1")||data.startsWith("3")||data.startsWith("4"))  extra = REPEAT;            
                else extra =  FAIL;
              }
            }
            return extra;
        }

        /**
         * For a push_url, any non-null body is replaced by {"result":1}, so status counts it as
         * success whatever the server said; a null body stays null. Other records return the
         * server's body unchanged.
         */
        private String send(Context context, Map<String, String> params) throws Exception {
            String re = null;
            String url = null;
            if (params.containsKey("push_url")) {
                url = params.get("push_url");
                String result = doget(context, url);
                if (result != null) {
                    if (DEBUG) {
                        System.out.println(result);
                    }
                    JSONObject json = new JSONObject();

                    json.put("result", 1);
                    re = json.toString();
                }
            } else {
                url = getLogReqURL(params);
                re = doget(context, url);
            }
            if (DEBUG) {
                System.out.println(re);
                System.out.println("-----------------------------------------------------------");
                System.out.println(".");
            }
            return re;

        }

        private String doPost(String url, Map<String, String> params) {
            return AQueryCallbackUtil.commonSyncPost(url, params, String.class);
        }

        /**
         * Sends no extra parameters and passes 15000 and 0 as the two int arguments.
         */
        private String doget(Context context, String url) throws Exception {
            String re = null;
            re = doGet(context, url, null, 15000, 0);
            return re;
        }

        /**
         * 处理get请求
         */
        public String doGet(Context context, String url, Map<String, String> params, int paramInt1, int paramInt2)
                throws Exception {
            if (!Utils.isNetworkAvailable()) {
                return null;
            }

            try {
                Class<String> httpResultType = String.class;

                // create status.
                AjaxStatus status = new AjaxStatus();

                String response = AQueryCallbackUtil.commonSyncGet(url, params, httpResultType, status);
                // A non-200 code raises an error unless an empty body came back.
                if (status.getCode() != HttpURLConnection.HTTP_OK && (response == null || !TextUtils.isEmpty(response))) {
                    throw new NetworkErrorException("http status:" + status.getCode());
                }
                response = response.trim();
                return response;
            } catch (Exception e) {
                throw e;
            }
        }

    }
}
