/*
 * Caches the advertisement items of one slot for the search title. requestAdData fetches the slot,
 * turns the items into a JSON string, and passes it to saveContent. saveContent keeps the string
 * in memory and in shared preferences, then sends a local broadcast. getBgDataList reads the
 * string back into AdvertisementItem objects, loading it from preferences when memory holds none.
 * One instance holds the application context for these reads and writes.
 */
package com.britenix.lafaso.main.control;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.JsonUtils;
import com.britenix.lafaso.main.adapter.ProductItemType;
import com.britenix.lafaso.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索框的控制类
 */
public class SearchTitleControl implements ProductItemType
{
    /**
     * Local broadcast action sent after every saveContent, including when the content is cleared.
     */
    public static final String ACTION_SEARCH_TITLE_UPDATE = "action_search_title_update";
    private static final String KEY_SEARCH_TITLE_BG = "key_search_title_bg";
    private static SearchTitleControl sInstance;
    /**
     * JSON of the last saved list. It is null until saveContent or getBgDataList sets it, so the
     * first response after a restart is saved even when preferences already hold the same text.
     */
    private String mBgContent;
    protected Context mContext;

    public static SearchTitleControl getInstance(Context context)
    {
        // Only the application context is kept, so the singleton holds no reference to the Context
        // the caller passed in.
        initInstance(context.getApplicationContext());
        return sInstance;
    }

    private static void initInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new SearchTitleControl(context);
        }
    }

    private SearchTitleControl(Context context)
    {
        this.mContext = context;
    }

    //获取广告数据
    public void requestAdData()
    {
        // The same slot id is requested here and then looked up in the returned map.
        AdvertiseCreator.getAdevertiseController().reqeustBatchAdvertise("862",
                new VipAPICallback()
                {
                    @Override
                    public void onSuccess(Object resData)
                    {
                        super.onSuccess(resData);
                        try
                        {
                            if (resData != null)
                            {
                                Map<String,List<AdvertisementItem>> titleDataMap = (Map<String,List<AdvertisementItem>>) resData;
                                List<AdvertisementItem> adList = new ArrayList<AdvertisementItem>();
                                if (titleDataMap.containsKey("862"))
                                {
                                    adList.addAll(titleDataMap.get("862"));
                                    if (!adList.isEmpty())
                                    {
                                        // Serialising gives a string that can be compared and
                                        // stored; a string equal to the current content skips both
                                        // the write and the broadcast.
                                        String contentString = JsonUtils.parseObj2Json(adList);
                                        if (TextUtils.isEmpty(contentString))
                                        {
                                            saveContent("");
                                        }else{
                                            if (!contentString.equals(mBgContent))
                                            {
                                                saveContent(contentString);
                                            }
                                        }
                                        return;
                                    }
                                }
                            }
                            
                            // A null response, a map without the slot, or an empty list clears the
                            // stored content and broadcasts.
                            saveContent("");
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus error)
                    {
                        // A request error keeps the old content and sends no broadcast.
                        super.onFailed(error);
                    }
                });
    }

    public void saveContent(String bgContent)
    {
        // Memory and preferences are set before the broadcast, so receivers that call
        // getBgDataList see the new value.
        mBgContent = bgContent;
        SharedPreferenceUtil.put(mContext, KEY_SEARCH_TITLE_BG, mBgContent);
        LocalBroadcasts.sendLocalBroadcast(ACTION_SEARCH_TITLE_UPDATE);
    }

    public List<AdvertisementItem> getBgDataList()
    {
        List<AdvertisementItem> bgDataList = null;
        // Empty memory content is reloaded from preferences, and that happens again after each
        // clear.
        if (TextUtils.isEmpty(mBgContent))
        {
            mBgContent = (String) SharedPreferenceUtil.get(mContext, KEY_SEARCH_TITLE_BG, "");
        }

        if (!TextUtils.isEmpty(mBgContent))
        {
            try
            {
                // Returns null rather than an empty list when nothing is stored or the JSON cannot
                // be parsed.
                bgDataList = JsonUtils.parseJson2List(mBgContent, AdvertisementItem.class);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return bgDataList;
    }
}
