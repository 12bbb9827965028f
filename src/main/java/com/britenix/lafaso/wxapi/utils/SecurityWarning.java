/*
 * Marker annotation with no members; applying it adds only metadata.
 */
package com.britenix.lafaso.wxapi.utils;

public @interface SecurityWarning {
}
