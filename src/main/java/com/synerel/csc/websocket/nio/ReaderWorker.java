/*
 * Runs on a pool thread to decode one buffered read: it flips the buffer from write mode and calls
 * onReceiveMsg until no bytes remain, relying on each call to consume some, then empties the
 * buffer.
 */
package com.synerel.csc.websocket.nio;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * nio无阻塞读取监听通道
 */
public class ReaderWorker implements Runnable {

    private ByteBuffer handleBuffer;

    private ChannelHandler channelHandler;

    public ReaderWorker(ByteBuffer handleBuffer, ChannelHandler channelHandler){
        this.handleBuffer = handleBuffer;
        this.channelHandler = channelHandler;

    }

    @Override
    public void run() {

        ((Buffer) handleBuffer).flip();
        while (handleBuffer.hasRemaining()) {
            channelHandler.onReceiveMsg(handleBuffer);
        }
        handleBuffer.compact();
        ((Buffer) handleBuffer).clear();
    }
}
