/*
 * Shared defaults for IOUtils and FileUtils: copy buffer size and charset.
 */
package com.synerel.sdk.makeup.base.io;

public interface IOConstants {
	static final int DEF_BUFFER_SIZE = 2048;
	static final String DEF_CHARSET = "UTF-8";
}
