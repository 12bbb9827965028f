/*
 * Builds and reads one WebSocket frame. frameData holds only the header, grown in wire order:
 * opcode byte, length byte, an optional 2- or 8-byte extended length, then an optional 4-byte mask
 * key. The payload is kept apart in playLoadData. Subclasses set byte 0 first, and their gzip
 * checks read isGzip, so setGzip must come before data is added.
 */
package com.synerel.csc.websocket.frame;

import com.synerel.csc.websocket.util.ByteUtil;
import com.synerel.csc.websocket.util.GzipUtil;

import java.io.IOException;
import java.util.Random;
import java.util.zip.DataFormatException;

/**
 * Websocket的帧数据包装类
 */
public abstract class WebSocketFrame {
	/**
	 * Byte 0 values: -126 is 0x82, the FIN bit 0x80 plus binary opcode 2. Likewise FIN_TEXT is
	 * 0x81, CLOSE 0x88, PING 0x89 and PONG 0x8A; the NOT_FIN forms lack the FIN bit.
	 */
	public static final byte FIN_BINARY = -126;
	public static final byte NOT_FIN_BINARY = 2;

	public static final byte FIN_TEXT = -127;
	public static final byte NOT_FIN_TEXT = 1;
	
	public static final byte CONTINUE = 0;
	public static final byte FIN_CONTINUE = -128;
	
	public static final byte CLOSE = -120;
	
	public static final byte PING = -119;
	public static final byte PONG = -118;
	/**
	 * 0x40, the RSV1 bit of byte 0, marks a gzip-compressed payload.
	 */
	public static final byte GZIP_BYTE = 64;

	/**
	 * Markers in the 7-bit length field saying that a 2-byte or 8-byte extended length follows.
	 */
	public static final int INT_16BITS_LENGTH = 126;
	public static final int INT_64BITS_LENGTH = 127;

	protected byte[] frameData;

	protected byte[] maskKeys;

	protected byte[] playLoadData;

	protected int playLoadLength;

	protected int extPlayLoadLength;

	protected byte maskbyte = (byte) 0x80;

	protected boolean isGzip;

	protected boolean isMask;

	public WebSocketFrame() {
		// 初始化字节帧长度为2，因为协议最小帧长度为2
		initFrameLength(2);
	}

	public WebSocketFrame(boolean isMask, boolean isFin) {
		this.isMask = isMask;
		// 初始化字节帧长度为2，因为协议最小帧长度为2
		initFrameLength(2);
	}

	/**
	 * Flips RSV1 with XOR rather than setting it, so call it with true once, after byte 0 holds
	 * the opcode; passing false clears only the flag, not the bit.
	 */
	public void setGzip(boolean isGzip) {
		this.isGzip = isGzip;
		if (isGzip) {
			frameData[0] ^= WebSocketFrame.GZIP_BYTE;
		}
	}

	public boolean isGzip() {
		return isGzip;
	}

	public byte[] getMaskKeys() {
		return maskKeys;
	}

	public void setExtPlayLoadLength(int extPlayLoadLength) {
		this.extPlayLoadLength = extPlayLoadLength;
	}
	
	public int getExtPlayLoadLength() {
		return extPlayLoadLength;
	}

	public void setPlayLoadLength(int playLoadLength) {
		this.playLoadLength = playLoadLength;
	}
	
	public int getPlayLoadLength() {
		return playLoadLength;
	}

	public void setMaskKeys(byte[] maskKeys) {
		this.maskKeys = maskKeys;
	}

	public void setPlayLoadData(byte[] playLoadData) {
		this.playLoadData = playLoadData;
	}

	/**
	 * XOR masking is its own inverse: the same key turns masked bytes back into plain ones.
	 */
	public byte[] getPlayLoadData() {
		return isMask ? getMaskedPlayLoadData() : this.playLoadData;
	}
	
	public void initFrameLength(int length) {
		frameData = new byte[length];
	}

	public boolean isMask() {
		return isMask;
	}

	public void setFrameData(byte[] frameData) {
		this.frameData = frameData;
	}

	public byte[] getFrameData() {
		return frameData;
	}

	public void setIsMask(boolean isMask) {
		this.isMask = isMask;
	}

	/**
	 * Appends a fresh random key at the current end of the header, so it must follow all the
	 * length bytes.
	 */
	protected void addMaskKey() {
		byte[] newFrameData = new byte[frameData.length + 4];
		System.arraycopy(frameData, 0, newFrameData, 0, frameData.length);
		Random ran = new Random();
		maskKeys = new byte[4];
		ran.nextBytes(maskKeys);
		System.arraycopy(maskKeys, 0, newFrameData, frameData.length,
				maskKeys.length);
		frameData = newFrameData;
	}

	/**
	 * 添加长度
	 * 
	 * @param length
	 */
	protected void addPlayLoadLength(int length) {
		setPlayLoadLength(length);
		// Only 0..127 fit here; callers pass either the real length up to 125 or the marker 126 or
		// 127, and playLoadLength keeps that value.
		byte len = (byte) length;
		if (isMask) {
			frameData[1] = (byte) (maskbyte | len);
		} else {
			frameData[1] = len;
		}
	}

	/**
	 * 添加扩展长度
	 * 
	 * @param extLength
	 */
	protected void addExtPlayLoadLength(int extLength)
			throws IllegalAccessException {
		if (extLength > Integer.MAX_VALUE) {
			throw new IllegalAccessException("数据太大，数据长度为 " + extLength
					+ " bytes");
		}

		// The field size comes from the marker already in playLoadLength, so addPlayLoadLength
		// must run first; bytes 2 and 3 of intToBytes' result become the 16-bit length.
		if (playLoadLength == WebSocketFrame.INT_16BITS_LENGTH) {
			byte[] lenbs = new byte[2];// 2byte
			byte[] extbs = ByteUtil.intToBytes(extLength);
			System.arraycopy(extbs, 2, lenbs, 0, lenbs.length);

			byte[] newFrameData = new byte[frameData.length + 2];
			System.arraycopy(frameData, 0, newFrameData, 0, frameData.length);
			System.arraycopy(lenbs, 0, newFrameData,
					newFrameData.length - 2, lenbs.length);
			frameData = newFrameData;
		} else if (playLoadLength == WebSocketFrame.INT_64BITS_LENGTH) {
			byte[] lenbs = new byte[8];// 8byte
			for (int i = 0; i < lenbs.length; i++) {
				lenbs[i] = 0;
			}

			byte[] extbs = ByteUtil.intToBytes(extLength);

			// Placed at offset 4, so the upper four bytes of the 8-byte length stay zero.
			System.arraycopy(extbs, 0, lenbs, 4, extbs.length);

			byte[] newFrameData = new byte[frameData.length + 8];
			System.arraycopy(frameData, 0, newFrameData, 0, frameData.length);
			System.arraycopy(lenbs, 0, newFrameData,
					newFrameData.length - 8, lenbs.length);
			frameData = newFrameData;
		}

	}

	protected byte[] getMaskedPlayLoadData() {
		if (maskKeys == null) {
			throw new NullPointerException("mask keys is null!");
		}

		if (playLoadData == null) {
			throw new NullPointerException("playload data is null!");
		}

		byte[] maskedBuf = new byte[playLoadData.length];
		for (int i = 0; i < playLoadData.length; i++) {
			int mi = i % 4;
			maskedBuf[i] = (byte) (playLoadData[i] ^ maskKeys[mi]);
		}

		return maskedBuf;
	}
	
	/**
	 * Example: 300 masked bytes give byte 1 = 0x80|126, then two extended-length bytes, then the
	 * 4-byte key, for an 8-byte header; 100 masked bytes give 0x80|100 and a 6-byte header.
	 */
	public void addBinaryDatas(byte[] datas) throws IllegalAccessException{
		// 帧长度为7bit,可表示128，等于126，就要用2byte(16bit)，小于126，用1byte(7bit)
		if (datas.length <= 125) {
			addPlayLoadLength(datas.length);
		} else if (datas.length >= INT_16BITS_LENGTH
				&& datas.length <= 65535) {
			addPlayLoadLength(INT_16BITS_LENGTH);
			addExtPlayLoadLength(datas.length);

		} else if (datas.length > 65535
				&& datas.length <= Integer.MAX_VALUE) {
			addPlayLoadLength(INT_64BITS_LENGTH);
			addExtPlayLoadLength(datas.length);
		} else {
			throw new ArrayIndexOutOfBoundsException("数据长度太长，可能会导致java内存溢出");
		}

		if (isMask) {
			addMaskKey();
		}
		setPlayLoadData(datas);
	}
	
	/**
	 * 取出二进制数据
	 * @return
	 * @throws DataFormatException
	 * @throws IOException
	 */
	protected byte[] getBinaryData() throws DataFormatException, IOException {
		// A masked payload is unmasked before gunzip, since compression was applied before
		// masking.
		byte[] data = this.getPlayLoadData();
		if(isGzip){
			data = GzipUtil.unGzip(data, false);
		}
		
		return data;

	}

}
