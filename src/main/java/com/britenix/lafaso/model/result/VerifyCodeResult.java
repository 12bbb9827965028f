/*
 * Binds BaseResult to a single VerifyCodeModel, giving a named result type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.model.entity.VerifyCodeModel;

public class VerifyCodeResult extends BaseResult<VerifyCodeModel> {

}
