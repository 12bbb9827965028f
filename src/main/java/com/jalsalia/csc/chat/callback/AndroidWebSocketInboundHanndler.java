/*
 * Turns incoming websocket frames into JSON messages for the listener. Text frames, and binary
 * frames after optional gzip inflation, are decoded as UTF-8, passed through
 * OffnowCallback.doOffNow, then handed to JsonUtil.json2Listener. Close frames go to onClose,
 * which reports the close reason, after which ChatClient.isWebSocketMode is cleared. The handshake
 * response crosses threads through the static Lock: handshake stores it and notifies, and
 * getWSResponse blocks until it is set. An IOException while handling a frame also clears
 * websocket mode, while any other exception goes to the message listener's onError.
 */
package com.jalsalia.csc.chat.callback;

import android.util.Log;

import com.synerel.csc.websocket.frame.BinaryFrame;
import com.synerel.csc.websocket.frame.CloseFrame;
import com.synerel.csc.websocket.frame.PongFrame;
import com.synerel.csc.websocket.frame.TextFrame;
import com.synerel.csc.websocket.frame.WebSocketFrame;
import com.synerel.csc.websocket.handler.WebSocketInboundHandler;
import com.synerel.csc.websocket.http.WSResponse;
import com.synerel.csc.websocket.util.GzipUtil;
import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.util.JsonUtil;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;

/**
 * websocket接收消息和握手响应
 */
public final class AndroidWebSocketInboundHanndler implements WebSocketInboundHandler {
    /**
     * Static, so one monitor is shared by every instance; handshake and getWSResponse both
     * synchronize, wait and notify on it.
     */
    private static final Byte Lock = new Byte((byte) 1);
    private MessageReceiveListener messageReceiveListener;
    /**
     * Stays null until handshake runs, and getWSResponse waits while it is null.
     */
    private WSResponse wsResponse;
    private CloseListener closeListener;

    public AndroidWebSocketInboundHanndler(MessageReceiveListener receiveListener, CloseListener closeListener) {
        this.messageReceiveListener = receiveListener;
        this.closeListener = closeListener;
    }

    @Override
    public void handle(WebSocketFrame frame) {
        // The type checks are separate ifs, so a frame that matches none of the four types is
        // silently ignored.
        try {
            if (frame instanceof TextFrame) { // text frame
                TextFrame tf = (TextFrame) frame;
                String json = tf.getText();
                Log.i("recvHandler", "msg= " + json);
                // The OFFNOW check runs before listener dispatch, so ChatClient.isOffNow is
                // already set when the listener sees that message.
                OffnowCallback.doOffNow(json);
                JsonUtil.json2Listener(json, messageReceiveListener);
            }
            if (frame instanceof BinaryFrame) {
                BinaryFrame binaryFrame = (BinaryFrame) frame;
                byte[] pldata = binaryFrame.getPlayLoadData();
                String json;
                
                // Compressed payloads are inflated first, and both branches then decode the bytes
                // as UTF-8.
                if (binaryFrame.isGzip()) {
                    byte[] data = GzipUtil.unGzip(pldata, false);
                    json = new String(data, Charset.forName("utf-8"));
                } else {
                    json = new String(pldata, Charset.forName("utf-8"));
                }
                Log.i("recvHandler", "msg= " + json);
                OffnowCallback.doOffNow(json);
                JsonUtil.json2Listener(json, messageReceiveListener);
            }
            if (frame instanceof CloseFrame) { // close frame
                // The close is reported before websocket mode is cleared.
                onClose((CloseFrame) frame);
                // 重置
                ChatClient.isWebSocketMode = false;
            }
            if (frame instanceof PongFrame) {
                Log.d("hb", "receive server pong");
            }
        } catch (IOException e) {
            // An IOException from any step is treated as a lost connection: onError is called
            // without a channel and clears websocket mode.
            onError(null, e);
        } catch (Exception e) {
            // Any other failure, including a JSON error thrown by doOffNow, goes to the message
            // listener and does not change connection state.
            messageReceiveListener.onError(e);
        }
    }

    @Override
    public void handshake(WSResponse wsResponse) {
        synchronized (Lock) {
            this.wsResponse = wsResponse;
            // notifyAll wakes every thread blocked in getWSResponse, not just one.
            Lock.notifyAll();
        }
    }

    @Override
    public void onClose(CloseFrame closeFrame) {
        Log.w("CloseFrame", "websocket从服务器断开");
        String closeReason = "";
        // With an empty payload the reason stays the empty string.
        if (closeFrame.getPlayLoadLength() > 0) {
            byte[] pldata = closeFrame.getPlayLoadData();
            closeReason = new String(pldata, Charset.forName("utf-8"));
        }
        // Closes that this side started itself are not reported to the close listener.
        if(!ChatClient.isSelfClose) {
            closeListener.onClose(closeReason);
        }
    }

    @Override
    public WSResponse getWSResponse() {
        synchronized (Lock) {
            try {
                // Waits until the handshake arrives; if interrupted before it, it logs and returns null.
                while (wsResponse == null) {
                    Lock.wait();
                }
            } catch (InterruptedException e) {
                Log.e("获取ws响应被中断", e.getMessage(), e);
            }
        }
        return wsResponse;
    }

    @Override
    public void onError(SocketChannel channel, Exception e) {
        Log.w("CloseWebSocket", "websocket长连接已经断开", e);
        // handle reaches this method with a null channel when an IOException occurs.
        ChatClient.isWebSocketMode = false;
    }

    @Override
    public void onError(Exception e) {
        // Only logs the error and leaves websocket mode unchanged.
        Log.e("error read bytebuffer", e.getMessage(), e);
    }
}
