/*
 * Subclass of FileNotFoundException, so it is a checked IOException that existing catch blocks for
 * IOException or FileNotFoundException already handle.
 */
package com.synerel.sdk.makeup.android.dynamic.download.exceptions;

import java.io.FileNotFoundException;

/**
 * @ClassName: FileDownloadNotFoundException
 * @Description: 本地文件不存在
 */
public class FileDownloadNotFoundException extends FileNotFoundException {
	public FileDownloadNotFoundException(String s) {
		super(s);
	}
}
