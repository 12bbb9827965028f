/*
 * Result for the revoke request, whose payload is an untyped Object.
 */
package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;

public class GetRevokeTokenResult extends BaseResult<Object> {
}
