/*
 * Client-side WebSocket connection over NioSocketClient. The calls go constructor, then init, then
 * connect, then sendMsg. connect opens TCP, sends the upgrade request (or leaves it to the handler
 * under SSL) and checks the reply. disconnect sends a close frame, and close shuts the socket.
 */
package com.synerel.csc.websocket;

import com.synerel.csc.websocket.frame.CloseFrame;
import com.synerel.csc.websocket.frame.WebSocketFrame;
import com.synerel.csc.websocket.handler.WebSocketInboundHandler;
import com.synerel.csc.websocket.http.WSResponse;
import com.synerel.csc.websocket.http.WSResponseStatus;
import com.synerel.csc.websocket.nio.NioSocketClient;
import com.synerel.csc.websocket.nio.WebSocketHanndler;
import com.synerel.csc.websocket.util.RequestHeaderUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

/**
 * WebSocket
 */
public class WebSocket {
	private static final int WEBSOCKET_OK = 101;

	private String wsUrl;

	private NioSocketClient socketClient;

	private WebSocketInboundHandler inboundHandler;

	private WebSocketHanndler hanndler;

	public WebSocket(String ws_url, WebSocketInboundHandler inboundHandler,
			boolean isSSL) {
		this.wsUrl = ws_url;
		this.inboundHandler = inboundHandler;

		this.socketClient = new NioSocketClient(isSSL);

	}

	/**
	 * Must come before connect, because connect's SSL path calls setUri on this handler.
	 */
	public void init() {
		hanndler = new WebSocketHanndler(inboundHandler);
		socketClient.setChannelHandler(hanndler);
	}

	public boolean connect(int soTimeOut) throws Exception {
		URI uri = new URI(wsUrl);
		String host = uri.getHost();
		// The URL needs an explicit port: URI.getPort gives -1 without one, and InetSocketAddress
		// rejects -1.
		int port = uri.getPort();
		InetSocketAddress address = new InetSocketAddress(host, port);
		boolean isSucc = socketClient.connect(address, soTimeOut);
		// 连接成功
		if (isSucc) {
			// Under SSL no upgrade request is written here; the URI goes to the handler instead.
			if (socketClient.isSSL()) {
				hanndler.setUri(uri);
			} else {
				sendHandShake(uri);
			}

			WSResponse response = inboundHandler.getWSResponse();
			if (response != null) {
				WSResponseStatus status = response.getStatus();
				// Only status 101, Switching Protocols, counts as success; any other status, or no
				// response at all, returns false.
				if (status.getCode() == WEBSOCKET_OK) {
					isSucc = true;
				} else {
					isSucc = false;
				}

			} else {
				isSucc = false;
			}
		}

		return isSucc;
	}

	private void sendHandShake(URI uri) throws IOException, URISyntaxException {
		socketClient.write(RequestHeaderUtil.createReqHeader(uri));
	}

	/**
	 * Header bytes and payload are copied into one buffer of exact size; a masked frame
	 * contributes its XOR-masked payload.
	 */
	public void sendMsg(WebSocketFrame webSocketFrame) throws IOException {

		byte[] frameData = webSocketFrame.getFrameData();
		int bufLen = frameData.length;

		if (webSocketFrame.getPlayLoadLength() > 0) {
			byte[] playloadData = webSocketFrame.getPlayLoadData();
			bufLen += playloadData.length;
		}

		ByteBuffer buf = ByteBuffer.allocate(bufLen);

		buf.put(frameData);

		if (webSocketFrame.getPlayLoadLength() > 0) {
			buf.put(webSocketFrame.getPlayLoadData());
		}

		socketClient.write(buf);
	}

	public void close() throws IOException {
		if (null != socketClient) {
			socketClient.close();
		}

	}

	/**
	 * Sends a masked, final close frame with an empty payload; the socket stays open until close
	 * is called.
	 */
	public void disconnect() throws IOException {
		if (null != socketClient) {
			CloseFrame cf = new CloseFrame(true, true);
			sendMsg(cf);
		}

	}

	public String getWsUrl() {
		return wsUrl;
	}

	public void setWsUrl(String wsUrl) {
		this.wsUrl = wsUrl;
	}

}
