/*
 * Builds a close control frame with an empty payload, so its bytes are only the header plus an
 * optional mask key.
 */
package com.synerel.csc.websocket.frame;

/**
 * OPCODE 0x8, 连接关闭
 */
public class CloseFrame extends WebSocketFrame {
	public CloseFrame() {
		frameData[0] = WebSocketFrame.CLOSE;
		addPlayLoadLength(0);

	}

	public CloseFrame(boolean isMask, boolean isFin) {
		super(isMask, isFin);
		frameData[0] = WebSocketFrame.CLOSE;
		addPlayLoadLength(0);
		if (isMask) {
			addMaskKey();
		}
	}
}
