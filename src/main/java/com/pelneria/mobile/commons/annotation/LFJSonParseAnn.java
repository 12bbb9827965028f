/*
 * Marks a field with the name of its JSON key, kept at runtime so reflection can read jsonType.
 */
package com.pelneria.mobile.commons.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于Field，jsonType代表json中对应字段的名字
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LFJSonParseAnn {
	public String jsonType();
}
