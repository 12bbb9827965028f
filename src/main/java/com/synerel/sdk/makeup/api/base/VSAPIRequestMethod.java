/*
 * HTTP methods an API request can use, stored in VSAPIRequest.method.
 */
package com.synerel.sdk.makeup.api.base;

public enum VSAPIRequestMethod {
    GET, POST
}
