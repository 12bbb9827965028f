package com.synerel.csc.websocket.frame;

import com.synerel.csc.websocket.util.GzipUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.DataFormatException;

/**
 * Websocket文本数据帧
 */
public class TextFrame extends WebSocketFrame {
	private String text;

	public TextFrame() {
		super();
		frameData[0] = WebSocketFrame.FIN_TEXT;
	}

	public TextFrame(boolean isMask, boolean isFin) {
		super(isMask, isFin);
		if (isFin) {
			frameData[0] = WebSocketFrame.FIN_TEXT;
		} else {
			frameData[0] = WebSocketFrame.NOT_FIN_TEXT;
		}

	}

	/**
	 * The gzip threshold counts UTF-8 bytes: 40 CJK characters are 120 bytes and get compressed
	 * when isGzip is set. Shorter text goes plain, with the RSV1 bit cleared again.
	 */
	public void setTextData(String text) throws IllegalAccessException {
		this.text = text;
		byte[] datas = text.getBytes(Charset.forName("utf-8"));
		if(datas.length >= 100 && isGzip){
			datas = GzipUtil.gzip(datas, false);
		}else if(isGzip){
			frameData[0] ^= WebSocketFrame.GZIP_BYTE;
			isGzip = false;
		}
		addBinaryDatas(datas);
	}

	/**
	 * Caches the result. A received frame is decoded from its payload, unzipped when isGzip is
	 * set, and an absent payload yields "".
	 */
	public String getText() throws DataFormatException, IOException {
		if (this.text == null) {
			byte[] data = getBinaryData();
			if(data != null){
				this.text = new String(data, Charset.forName("utf-8"));
			}else{
				this.text = "";
			}
		}
		return this.text;
	}

}
