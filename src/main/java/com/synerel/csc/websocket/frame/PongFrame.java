package com.synerel.csc.websocket.frame;

/**
 * 响应PING请求
 */
public class PongFrame extends WebSocketFrame {
	public PongFrame() {
		frameData[0] = WebSocketFrame.PONG;
		addPlayLoadLength(0);

	}

	/**
	 * Empty payload; byte 0 holds the final pong opcode, and with isMask the 4-byte key follows
	 * the length byte.
	 */
	public PongFrame(boolean isMask, boolean isFin) {
		super(isMask, isFin);
		frameData[0] = WebSocketFrame.PONG;
		addPlayLoadLength(0);

		if (isMask) {
			addMaskKey();
		}
	}
}
