/*
 * Empty subclass of BaseParam that the non-secret live requests extend.
 */
package com.synerel.live.model.request;

import com.synerel.sdk.api.BaseParam;

public class LiveBaseParam extends BaseParam {
}
