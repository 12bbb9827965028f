/*
 * Extends BaseResult raw, with no type argument, as a named result type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;

public class RevokeTokenResult extends BaseResult {

}
