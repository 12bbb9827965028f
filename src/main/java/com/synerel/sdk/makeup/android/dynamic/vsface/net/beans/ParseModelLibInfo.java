/*
 * Binds BaseResult to ModelLibDownloadInfo as the concrete type for parsing the response.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.net.beans;

import com.synerel.sdk.makeup.api.impl.BaseResult;

public class ParseModelLibInfo extends BaseResult<ModelLibDownloadInfo> {
}
