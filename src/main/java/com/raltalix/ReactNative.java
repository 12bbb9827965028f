package com.raltalix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * app 中调用 react 的启动类
 */

public class ReactNative {

    /**
     * 进入 rn 的模块需要传递的参数列表
     * @param context 上下文信息
     * @param path ReactBundle 的路径
     * @param bundleName ReactBundle 的文件名，如果不传递默认为 main.bundle
     * @param componentName rn 组件的名称
     * @param url web端的地址
     * @param title 标题
     */
    public static void startReactNativeActivity(Context context,String path,String bundleName,
                                                String componentName, String url, String title) {

        Intent mIntent = new Intent(context, MainReactActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mIntent.putExtra("path", path);
        mIntent.putExtra("bundlename", bundleName);
        mIntent.putExtra("componentName", componentName);
        mIntent.putExtra("title", title);
        mIntent.putExtra("url",url);
        // Epoch milliseconds as text. MainReactActivity passes it to JS as app_open_time.
        mIntent.putExtra("time", "" + System.currentTimeMillis());
        context.startActivity(mIntent);
    }


}
