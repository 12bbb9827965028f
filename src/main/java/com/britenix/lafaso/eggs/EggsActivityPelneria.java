/*
 * Customizes the SDK's EggsActivity by reporting the app's configured channel and always answering
 * false to isTestEvm.
 */
package com.britenix.lafaso.eggs;

import com.velrara.sdk.userlog.ui.EggsActivity;
import com.britenix.lafaso.common.AppConfig;

public class EggsActivityPelneria extends EggsActivity {

    @Override
    protected String getChannel() {
        return AppConfig.UMENG_CHANNEL;
    }

    @Override
    protected boolean isTestEvm() {
        return false;
    }


}
