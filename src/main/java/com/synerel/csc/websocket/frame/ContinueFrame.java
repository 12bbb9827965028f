/*
 * Builds continuation frames: byte 0 carries opcode 0, with the FIN bit set only when isFin is
 * true.
 */
package com.synerel.csc.websocket.frame;

/**
 * 消息继续帧
 */
public class ContinueFrame extends WebSocketFrame {
	public ContinueFrame() {
	}

	public ContinueFrame(boolean isMask, boolean isFin) {
		super(isMask, isFin);
		if (isFin) {
			frameData[0] = WebSocketFrame.FIN_CONTINUE;
		} else {
			frameData[0] = WebSocketFrame.CONTINUE;
		}
	}
}
