/*
 * Binds BaseResult to a map of string keys to string values.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;

import java.util.Map;

public class CommonConfigResult extends BaseResult<Map<String, String>> {
}
