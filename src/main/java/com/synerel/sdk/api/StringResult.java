/*
 * Result type whose payload is a String.
 */
package com.synerel.sdk.api;


public class StringResult extends BaseResult<String> {
}
