/*
 * Request parameter that holds only the channel passed to its constructor.
 */
package com.synerel.sdk.patcher.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.makeup.api.impl.VipAPIIgnore;

public class PatcherParam2 extends BaseParam {

    @VipAPIIgnore
    public String mChannel;

    public PatcherParam2(String channel){
        mChannel = channel;
    }
}
