package com.synerel.sdk.base.secure.encode;

/**
 * Base64 解码（同 com.synerel.sdk.base.encoder.Base64）
 */
public class Base64 extends com.synerel.sdk.base.encoder.Base64 {
}
