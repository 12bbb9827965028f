/*
 * Runtime-retained field marker; ParamFieldFilter skips annotated fields when collecting request
 * parameters.
 */
package com.synerel.sdk.makeup.api.impl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface VipAPIIgnore {

}
