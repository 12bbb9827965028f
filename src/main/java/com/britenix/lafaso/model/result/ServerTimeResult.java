/*
 * Binds BaseResult to one plain String, giving a named result type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;

public class ServerTimeResult extends BaseResult<String> {

}
