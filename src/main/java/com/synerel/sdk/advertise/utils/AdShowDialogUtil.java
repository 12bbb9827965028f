/*
 * Decides whether a popup ad may show, fetches it and opens the dialog screen. requestAdData first
 * asks checkIsNeedShowAdDialog, which compares the date stored under the ad type key with today in
 * GMT+8. It then maps the ad type to a zone id, requests the ads and preloads the first ad's image
 * with Glide. Last, it either hands the item to a listener or starts AdDialogActivity through
 * downloadImageAndShowDialog. saveAdTypeDate writes the date the check reads, and nothing in this
 * class calls it.
 */
package com.synerel.sdk.advertise.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.advertise.ui.AdDialogActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.custom.SDKSupport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class AdShowDialogUtil {

    //搜索广告序号
    public static final String SEARCH_WINDOW_ZONE = "888";
    //商城广告序号
    public static final String MALL_WINDOW_ZONE = "886";
    //首页广告序号
    public static final String HOME_WINDOW_ZONE = "382";
    //首页浮层广告
    public static final String HOME_FLOAT_ZONE = "1056";
    //搜索广告标示符
    public static final String SEARCH_AD_SHOW_TYPE = "search_ad_show_type";
    //商城标标示符
    public static final String MALL_AD_SHOW_TYPE = "mall_ad_show_type";
    //首页标示符
    public static final String FLASHSALE_AD_SHOW_TYPE = "flash_ad_show_type";
    //首页浮层标示
    public static final String HOME_FLOAT_AD_SHOW_TYPE = "home_float_ad_show_type";

    /**
     * Preferences file holding one timestamp in milliseconds per ad type key, for example
     * "mall_ad_show_type".
     */
    public static final String FILE_NAME = "share_data";

    /**
     * Lets the caller take the ad once its image is ready, instead of having the dialog started
     * automatically.
     */
    public interface AdImageDownloadListener{
        void downloadFinish(AdvertisementItem advertisementItem);
    }

    /**
     * 检查这次需要不需要显示dialog
     *
     * @param context
     * @param adType
     * @return
     */
    public static boolean checkIsNeedShowAdDialog(Context context, String adType) {
        // A missing key reads as 0, meaning the ad type was never recorded and the ad may be
        // shown.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        long saveTime = sp.getLong(adType, 0);
        //如果上次记录的时间为0，那不用往下执行
        if (saveTime != 0) {

            // Both dates are split into year, month and day in GMT+8, so the day boundary falls at
            // midnight in that zone whatever the device's own time zone is.
            TimeZone timeZone = TimeZone.getTimeZone("GMT+08:00");
            Calendar calendarCurrent = Calendar.getInstance(timeZone);
            calendarCurrent.setTimeInMillis(System.currentTimeMillis());

            int yearCurrent = calendarCurrent.get(Calendar.YEAR);

            int monthCurrent = calendarCurrent.get(Calendar.MONTH);

            int dayCurrent = calendarCurrent.get(Calendar.DAY_OF_MONTH);

            if (saveTime > 0) {


                // Example: saved at 09:00 and checked at 15:00 on the same GMT+8 date gives false.
                // A save on the previous day, or a current time earlier than the saved one, falls
                // through to true.
                Calendar calendarLast = Calendar.getInstance(timeZone);
                calendarLast.setTimeInMillis(saveTime);

                int yearLast = calendarLast.get(Calendar.YEAR);

                int monthLast = calendarLast.get(Calendar.MONTH);

                int dayLast = calendarLast.get(Calendar.DAY_OF_MONTH);
                //当前时间晚于上次记录且在同一天内，则不弹窗
                if (calendarCurrent.compareTo(calendarLast) > 0 && yearCurrent == yearLast && monthCurrent == monthLast && dayCurrent == dayLast) {
                    return false;
                }
            }
        }
        // Reached when nothing was saved, when the saved value is negative, or when the dates
        // differ.
        return true;
    }

    /**
     * 保存标示符来记录
     *
     * @param context
     * @param flag
     */
    public static void saveAdTypeDate(Context context, String flag) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        TimeZone timeZone = TimeZone.getTimeZone("GMT+08:00");
        Calendar calendar = Calendar.getInstance(timeZone);
        // The stored value is plain epoch milliseconds. The zone only matters when the check
        // splits the value into date fields.
        calendar.setTimeInMillis(System.currentTimeMillis());

        edit.putLong(flag, calendar.getTimeInMillis());
        // apply writes to disk asynchronously, but the in-memory preferences already give the new
        // value to the next check.
        edit.apply();
    }

    /**
     * 下载图片并且显示广告dialog
     */
    public static void downloadImageAndShowDialog(final FragmentActivity activity, final AdvertisementItem advertisementItem, final String adType){
        // The loaded drawable is not used. The disk-cached load only gates the start of the dialog
        // activity, which receives the item and ad type as the extras "advertise" and "adtype". No
        // failure handler is overridden, so a failed load starts nothing.
        Glide.with(activity)
                .load(advertisementItem.filename)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        Intent intent = new Intent(activity, AdDialogActivity.class);
                        intent.putExtra("advertise", advertisementItem);
                        intent.putExtra("adtype", adType);
                        activity.startActivity(intent);
                    }
                });
    }

    public static void requestAdData(final Fragment fragment, final String adType, final AdImageDownloadListener adDownloadListener){

        try {
            // Returns early when this ad type was already recorded today. A fragment with no
            // activity makes getSharedPreferences throw, and the outer catch prints that.
            if(!AdShowDialogUtil.checkIsNeedShowAdDialog(fragment.getActivity(), adType)){
                return;
            }else{

                GetAdvertiseParam param = new GetAdvertiseParam();
                param.setAppName(BaseConfig.APP_NAME);
                param.setVersion(BaseConfig.APP_VERSION);
                param.setWarehouse(SDKSupport.getWarehouse());

                // The resolution is sent as width x height, for example "1080x1920".
                param.setResolution(AndroidUtils.getDisplayWidth()+"x"+AndroidUtils.getDisplayHeight());

                // An ad type outside the four known keys leaves the zone id unset on the request.
                if(adType.equals(AdShowDialogUtil.FLASHSALE_AD_SHOW_TYPE)){
                    param.setZoneId(AdShowDialogUtil.HOME_WINDOW_ZONE);
                }else if(adType.equals(AdShowDialogUtil.MALL_AD_SHOW_TYPE)){
                    param.setZoneId(AdShowDialogUtil.MALL_WINDOW_ZONE);
                }else if(adType.equals(AdShowDialogUtil.SEARCH_AD_SHOW_TYPE)){
                    param.setZoneId(AdShowDialogUtil.SEARCH_WINDOW_ZONE);
                }else if (adType.equals(AdShowDialogUtil.HOME_FLOAT_AD_SHOW_TYPE)){
                    param.setZoneId(AdShowDialogUtil.HOME_FLOAT_ZONE);
                }
                AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(fragment.getActivity(), param, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object response) {
                        super.onSuccess(response);
                        if(response == null)
                            return;

                        // The response is cast to a list of ad items, and only the first item is
                        // used.
                        final ArrayList<AdvertisementItem> advertisements = (ArrayList<AdvertisementItem>) response;
                        if(!advertisements.isEmpty()){
                            final AdvertisementItem advertisementItem = advertisements.get(0);
                            // Stops if the fragment has lost its activity by the time the response
                            // arrives.
                            if(fragment.getActivity() == null)
                                return;

                            Glide.with(fragment.getActivity())
                                    .load(advertisementItem.filename)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(new SimpleTarget<GlideDrawable>() {
                                        @Override
                                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {

                                            // With a listener the caller decides what happens.
                                            // Without one, the dialog starts only while the
                                            // fragment is not hidden.
                                            if(null != adDownloadListener)
                                                adDownloadListener.downloadFinish(advertisementItem);
                                            else{
                                                if(!fragment.isHidden()){
                                                    downloadImageAndShowDialog(fragment.getActivity(), advertisementItem, adType);
                                                }

                                            }
                                        }
                                    });
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
