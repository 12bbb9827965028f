/*
 * Serializable generic holder whose single data field carries a persisted payload.
 */
package com.synerel.sdk.base.utils.jsonpersistence;

import java.io.Serializable;

public class JsonBaseData<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	public T data;
}
