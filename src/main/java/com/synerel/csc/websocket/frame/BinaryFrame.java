package com.synerel.csc.websocket.frame;

import com.synerel.csc.websocket.util.GzipUtil;

import java.io.IOException;
import java.util.zip.DataFormatException;

/**
 * Websocket二进制数据帧
 */
public class BinaryFrame extends WebSocketFrame {
	public BinaryFrame() {
	}

	public BinaryFrame(boolean isMask, boolean isFin) {
		super(isMask, isFin);
		if (isFin) {
			frameData[0] = WebSocketFrame.FIN_BINARY;
		} else {
			frameData[0] = WebSocketFrame.NOT_FIN_BINARY;
		}
	}

	public void addData(byte[] arr) throws IllegalAccessException {
		// Payloads of 100 bytes or more are gzipped only if setGzip(true) was called before;
		// shorter ones go raw, with the RSV1 bit cleared again.
		if (arr.length < 100 && isGzip) {
			frameData[0] ^= WebSocketFrame.GZIP_BYTE;
			isGzip = false;
		}
		addBinaryDatas(arr.length >= 100 && isGzip ? GzipUtil.gzip(arr,false) : arr);
	}

	public byte[] getData() throws DataFormatException, IOException {
		return getBinaryData();
	}

}
