/*
 * Builds the province and warehouse list in the background and delivers it on the main thread. It
 * tries the configured download URL first unless local data is forced, then falls back to the JSON
 * cached under "warehouse_json", and finally to the bundled "province.json" asset. Each
 * constructor sets one callback and leaves the other null. onPostExecute then either hands over
 * the whole list, or finds the entry for the stored warehouse id and reports its short name.
 */
package com.synerel.sdk.warehouse.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.WareHouseKey;
import com.synerel.sdk.warehouse.callback.LoadCityListCallback;
import com.synerel.sdk.warehouse.callback.LoadCurrentProvinceCallback;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.util.JsonUtils;
import com.synerel.sdk.warehouse.util.StringHelper;
import com.synerel.sdk.warehouse.util.WareHousePreferencesUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;

public class LoadCityTask extends AsyncTask<Void, ArrayList<HouseResult>, ArrayList<HouseResult>> {

    /**
     * 15000 ms, used for both the connect timeout and the read timeout.
     */
    private static final int REQUEST_TIMEOUT  = 1000 * 15;// 超时时间为15秒

    /**
     * Set only by the list constructor; null when the task was built for the current-province
     * lookup.
     */
    LoadCityListCallback mLoadCityListCallback;

    /**
     * Set only by the province constructor; null when the task was built for the full list.
     */
    LoadCurrentProvinceCallback mLoadCurrentProcinceCallback;

    /**
     * When true, the download is skipped even if a URL is configured, and only the cache or the
     * asset is used.
     */
    private boolean isForceLocal=false;//是否使用本地数据

    public LoadCityTask(LoadCityListCallback callback,boolean isForceLocal){
        mLoadCityListCallback=callback;
        this.isForceLocal=isForceLocal;
    }

    public LoadCityTask(LoadCurrentProvinceCallback callback,boolean isForceLocal){
        mLoadCurrentProcinceCallback=callback;
        this.isForceLocal=isForceLocal;
    }


    /**
     * An AsyncTask instance can execute only once, so a second start on the same task throws
     * IllegalStateException; create a new task for each load.
     */
    public synchronized void start() {
        execute();
    }

    /**
     * 异步获取城市数据
     */
    @Override
    protected ArrayList<HouseResult> doInBackground(Void... params) {

        // Stays null until a parse succeeds; null is what triggers each later fallback.
        ArrayList<HouseResult> list = null;
        String jsonData="";
        try {
            //有网络地址且不强制本地时从网络获取，否则使用缓存的数据
            if (!isForceLocal && !Utils.isNull(WareHouseKey.WAREHOUSE_DOWN_URL)) {
                try {
                    // The download is cached under "warehouse_json" only when it is non-empty and
                    // parses. A non-200 response, a body that fails to parse or an error therefore
                    // keeps the previously saved copy.
                    jsonData=doGet(WareHouseKey.WAREHOUSE_DOWN_URL);
                    if (!TextUtils.isEmpty(jsonData)) {
                        list = JsonUtils.parseJson2List(jsonData, HouseResult.class);
                        WareHousePreferencesUtils.addConfigInfo(BaseApplication.getAppContext(),"warehouse_json",jsonData);
                        // The version of a reload (WareHouseHelper.initWareHouseInfo) counts as
                        // current only now that its list is here.
                        if (WareHouseKey.WAREHOUSE_DOWN_VERSION > 0) {
                            WareHousePreferencesUtils.addConfigInfo(BaseApplication.getAppContext(),"city_version",WareHouseKey.WAREHOUSE_DOWN_VERSION + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    jsonData="";
                }
            }
            // jsonData is empty here when local data was forced, no URL is set, the download was
            // empty or non-200, or the download failed, so the cached copy is used instead.
            if (TextUtils.isEmpty(jsonData)) {
                if (!Utils.isNull(WareHousePreferencesUtils.getStringByKey("warehouse_json"))){
                    jsonData=WareHousePreferencesUtils.getStringByKey("warehouse_json");
                }
            }
            try {
                // A download that parsed above is not parsed again.
                if (list == null) {
                    list = JsonUtils.parseJson2List(jsonData, HouseResult.class);
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
            // If the cache is also missing or fails to parse, the bundled asset is the last
            // source.
            if (Utils.isNull(list)){
                list =getNativeCity();//获取本地assets的json
            }

        } catch (Exception  e) {
            // Another exception, from the cache read or the parse, still ends in the asset
            // fallback while the list is null.
            if (Utils.isNull(list)){
                list =getNativeCity();//获取本地assets的json
            }

        }
        // May be null when every source failed, which onPostExecute reports as a failure.
        return list;


    }


    @Override
    protected void onPostExecute(ArrayList<HouseResult> result) {

        try {
            // Exactly one callback is normally set, so only that one is notified on either branch.
            if (!Utils.isNull(result)) {
                if (mLoadCityListCallback !=null){
                    mLoadCityListCallback.getWareHouseListSuccess(result);
                }
                if (mLoadCurrentProcinceCallback !=null){
                    // The stored warehouse id is compared with each province_id; for example, an
                    // id of "X" selects the first entry whose province_id is "X".
                    String areaId = WareHouseHelper.getWareHouseId(BaseApplication.getAppContext());
                    HouseResult destHouseResult =null;
                    String currentProvinceName=null;

                    for (HouseResult houseResult :result){
                        if (houseResult.getProvince_id().equals(areaId)){
                            destHouseResult =houseResult;
                            currentProvinceName=houseResult.getProvince_name();
                            break;
                        }
                    }
                    // An entry that matches but has a null province name is treated the same as no
                    // match and reports failure.
                    if (destHouseResult !=null && currentProvinceName !=null){
                       // 获取当前省份成功
                        mLoadCurrentProcinceCallback.getProvinceSuccess(destHouseResult.getShort_name());
                    } else {
                        //获取当前省份失败
                        mLoadCurrentProcinceCallback.getProvinceFail();
                    }
                }
            } else {
                if (mLoadCityListCallback !=null){
                    mLoadCityListCallback.getWareHouseListFail();
                }
                if (mLoadCurrentProcinceCallback !=null){
                    mLoadCurrentProcinceCallback.getProvinceFail();
                }
            }
        }catch (Exception e){
            // Exceptions thrown by the callbacks are printed here instead of propagating to the
            // main thread.
            e.printStackTrace();
        }

    }


    /**
     * get 请求全国城市
     *
     * @return 响应内容，请求失败时为空字符串
     */
    private String doGet(String url) throws Exception {


        URL requestUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
        conn.setRequestMethod("GET");
        conn.setDoOutput(false);
        conn.setUseCaches(false);
        conn.setConnectTimeout(REQUEST_TIMEOUT);
        conn.setReadTimeout(REQUEST_TIMEOUT);
        conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
        conn.setRequestProperty("Charset", "UTF-8");
        // Only a response whose content encoding is exactly "gzip" is unwrapped below; any other
        // encoding is read as it is.
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
        conn.connect();

        BufferedReader reader = null;
        try {
        if (conn.getResponseCode() == 200) {
            String content_encode = null;
            InputStream is = conn.getInputStream();
            content_encode = conn.getContentEncoding();
            if (content_encode != null && content_encode.equals("gzip")) {
                is = new GZIPInputStream(is);
            }

            // The InputStreamReader has no explicit charset, so the body is decoded with the
            // platform default charset.
            reader = new BufferedReader(
                    new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, so the lines are joined without separators, which leaves
            // the JSON text intact.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        }

        // A non-200 response yields an empty string, which the caller treats as no download.
        return "";
        } finally {
            // Runs on every path, including an exception from getResponseCode; closing the reader
            // closes the wrapped stream before the connection is released.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            conn.disconnect();
        }
    }

    /**
     * 直接获取本地assets中的全国城市
     *
     * @return 城市列表，失败时为null
     */
    private ArrayList<HouseResult> getNativeCity() {
        ArrayList<HouseResult> list = null;
        InputStream inputStream = null;
        try {
            // The bundled asset is the final fallback after the network and the cached copy.
            inputStream = BaseApplication.getAppContext().getAssets().open("province.json");
            String result = StringHelper.inputStream2String(inputStream);
            list = JsonUtils.parseJson2List(result, HouseResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (!Utils.isNull(inputStream)) {
                    inputStream.close();
                }
            } catch (IOException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Null if opening, reading or parsing the asset failed.
        return list;
    }
}
