/*
 * Binds three click targets inside a title view to activity launches. The search entry first
 * attaches a BI path built from a key and a value. Every path is written into a single static
 * BiPath, so a call keeps the fields that earlier calls set unless it overwrites them.
 * gotoActivity sends the user through the login screen when the target needs login and no one is
 * signed in.
 */
package com.pelneria.mobile.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.bi.path.BIPathUtil;
import com.pelneria.mobile.commons.bi.path.BiPath;
import com.pelneria.mobile.commons.bi.path.BiPathConstant;
import com.pelneria.mobile.reglogin.LFLoginActivity;
import com.pelneria.mobile.sale.SaleActivity;
import com.pelneria.mobile.search.SearchActivity;
import com.pelneria.mobile.shake.ShakeActivity;
import com.britenix.lafaso.R;

public class TitleClickUtils {
    /**
     * The same instance is changed and put into every intent, so its values carry over between
     * calls and screens.
     */
    private static BiPath mBiPath = new BiPath();

    /**
     * The view must contain pelneria_icon, search_key_input_layout and search_shake. Only the shake
     * entry requires login.
     */
    public static void initClickView(final Context context, View view,
                                     final String from, final String key) {
        view.findViewById(R.id.pelneria_icon).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        gotoActivity(context, new Intent(context,
                                SaleActivity.class), false, 37);
                    }
                });
        view.findViewById(R.id.search_key_input_layout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context,
                                SearchActivity.class);
                        intent.putExtra("fromPage", from);
                        intent.putExtra("flag", "keySearch");
                        // The fixed value is paired with the caller's key. If the key is empty or
                        // absent from the map, the intent still gets the BiPath with its earlier
                        // values.
                        putBiPath(intent, key, "00000");
                        gotoActivity(context, intent, false, 38);

                    }
                });

        view.findViewById(R.id.search_shake).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        gotoActivity(context, new Intent(context,
                                ShakeActivity.class), true, 19);
                    }
                });
    }

    /**
     * 添加BI路径
     */
    public static void putBiPath(Intent intent, String key, String value) {
        // The map entry must split on commas into at least two parts. Otherwise nothing changes,
        // but the bundle is still attached.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && BiPathConstant.mbiPathMap.containsKey(key)) {
            String[] values = BiPathConstant.mbiPathMap.get(key).split(",");
            if (values.length >= 2) {
                // A first field of "1" sets the P pair and clears the N pair. Any other first
                // field sets only the N pair and leaves the P pair as it was.
                if ("1".equals(values[0])) {
                    mBiPath.Pid = BIPathUtil.StringToPlus(values[1]);
                    mBiPath.PIid = BIPathUtil.StringToPlus(value);
                    mBiPath.Nid = "";
                    mBiPath.NIid = "";
                } else {
                    mBiPath.Nid = BIPathUtil.StringToPlus(values[1]);
                    mBiPath.NIid = BIPathUtil.StringToPlus(value);
                }
            }
        }
        Bundle b = new Bundle();
        b.putSerializable("bipath", mBiPath);
        intent.putExtras(b);
    }

    /**
     * willgotoactivity is an int code that is handed to the login screen only when a redirect
     * happens.
     */
    public final static void gotoActivity(Context context, Intent operate,
                                          boolean needchecklogin, int willgotoactivity) {
        if (needchecklogin && !LFAccountManager.hasLogin()) {
            // Copying the intent keeps its extras, such as the BiPath and the search flags. Only
            // the target class changes to the login activity.
            Intent intent = new Intent(operate);
            intent.setClass(context, LFLoginActivity.class);
            intent.putExtra("willgotoactivity", willgotoactivity);
            context.startActivity(intent);
            return;
        }
        context.startActivity(operate);
    }
}
