/*
 * Builds a ping control frame with an empty payload; the masked form appends a random four-byte
 * key after the length byte.
 */
package com.synerel.csc.websocket.frame;

/**
 * PING请求
 */
public class PingFrame extends WebSocketFrame {
	public PingFrame() {
		frameData[0] = WebSocketFrame.PING;
		addPlayLoadLength(0);

	}

	public PingFrame(boolean isMask, boolean isFin) {
		super(isMask, isFin);
		frameData[0] = WebSocketFrame.PING;
		addPlayLoadLength(0);

		if (isMask) {
			addMaskKey();
		}
	}
}
