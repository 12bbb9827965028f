/*
 * Base for the per-connection reader: the socket and SSL layers hand it raw or unwrapped bytes,
 * subclasses turn them into frames through onReceiveMsg, and errors go on to the
 * WebSocketInboundHandler. After an SSL handshake, onHSSuccess marks the link ready and yields the
 * request header bytes; until then onRead drops incoming data.
 */
package com.synerel.csc.websocket.nio;

import com.synerel.csc.websocket.handler.WebSocketInboundHandler;
import com.synerel.csc.websocket.util.CharsetUtil;
import com.synerel.csc.websocket.util.RequestHeaderUtil;
import com.synerel.csc.websocket.util.WSThreadPoolExecutor;

import java.net.URI;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ChannelHandler {

    protected URI                     uri;

    /**
     * Set by onHSSuccess; until then onRead discards every buffer it gets.
     */
    protected AtomicBoolean           isSSLHandShakeFinish = new AtomicBoolean(false);
    protected WebSocketInboundHandler inboundHandler;

    public ChannelHandler(WebSocketInboundHandler inboundHandler){
        this.inboundHandler = inboundHandler;
    }

    public abstract void onReceiveMsg(ByteBuffer channelBuffer);


    /**
     * A null channel routes to the one-argument onError of the inbound handler.
     */
    public void onError(SocketChannel channel, Exception e) {

        if (null == channel) {
            inboundHandler.onError(e);
        } else {
            inboundHandler.onError(channel, e);
        }
    }

    /**
     * Returns a buffer of twice dst's capacity, for example 16 to 32, holding the bytes written
     * into dst so far; the flip, put and compact leave dst empty and back in write mode.
     */
    public ByteBuffer onOverFlow(ByteBuffer dst) {

        int appSize = dst.capacity();
        ByteBuffer temp = ByteBuffer.allocate(appSize * 2);

        ((Buffer) dst).flip();
        temp.put(dst);
        dst.compact();
        return temp;
    }


    public ByteBuffer onHSSuccess() {

        this.isSSLHandShakeFinish.set(true);
        String reqHeader = RequestHeaderUtil.createReqHeader(getUri());
        return ByteBuffer.wrap(reqHeader.getBytes(CharsetUtil.UTF8_SET));
    }


    public boolean getIsSSLHandShakeFinish() {

        return this.isSSLHandShakeFinish.get();
    }

    public abstract void onSSLClose();


    public void onRead(ByteBuffer unWrapBuffer) {

        // The copy is left in write mode with position equal to len, the form ReaderWorker flips
        // before reading.
        if (isSSLHandShakeFinish.get()) {
            int len = unWrapBuffer.remaining();
            ByteBuffer unWrapTemp = ByteBuffer.allocate(len);
            unWrapTemp.put(unWrapBuffer);
            ReaderWorker readerWorker = new ReaderWorker(unWrapTemp, this);
            if (!WSThreadPoolExecutor.isShutDown()) {
                WSThreadPoolExecutor.submit(readerWorker);
            }
        } else {
            ((Buffer) unWrapBuffer).clear();
        }
    }

    public void setUri(URI uri){
        this.uri = uri;
    }

    public URI getUri(){

        return this.uri;
    }

}
