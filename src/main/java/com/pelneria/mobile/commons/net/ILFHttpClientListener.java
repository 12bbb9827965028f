/*
 * Callback contract that lets a listener take over writing a request body and copying a download,
 * as AsyncUpDownLoadFile does.
 */
package com.pelneria.mobile.commons.net;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public interface ILFHttpClientListener {
	public void shouldOverridePostData(Object httpOpt,
			HashMap<String, String> data, HashMap<String, File> files)
			throws Exception;

	public int shouldOverrideDownloadFile(InputStream inStream, OutputStream outStream) 
			throws IOException;

}
