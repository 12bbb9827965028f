/*
 * Runs the selector loop for one connection on a pool thread: it completes a pending connect,
 * reads whatever arrives into one reusable 2 MiB buffer, and hands a copy of each read either to
 * the SSL adapter for unwrapping or to a new ReaderWorker. The loop ends when the peer closes the
 * stream, when an exception escapes, or when the stop flag is seen; the first two are reported
 * through the ChannelHandler.
 */
package com.synerel.csc.websocket.nio;

import com.synerel.csc.websocket.nio.ssl.SSLAdapter;
import com.synerel.csc.websocket.util.WSThreadPoolExecutor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

/**
 * nio无阻塞，读操作监听通道
 */
public class NioWorker implements Runnable {

    private final static int BUFFER_SIZE = 1024 * 1024 * 2;

    private ByteBuffer       readBuf     = ByteBuffer.allocate(BUFFER_SIZE);

    private Selector         selector;
    private ChannelHandler   channelHandler;
    private SSLAdapter       sslAdapter;

    private boolean          isSSL;                                         //ssl标识
    /**
     * Checked only when select() returns, so setStop takes effect after the next event or wakeup.
     */
    private boolean          isStop;

    public NioWorker(Selector selector, ChannelHandler channelHandler, boolean isSSL){
        this.selector = selector;
        this.channelHandler = channelHandler;
        this.isSSL = isSSL;
    }

    @Override
    public void run() {

        boolean remoteClose = false;
        SocketChannel socketChannel = null;
        try {

            while (!isStop) {
                int readyChannel = selector.select();
                // Zero ready keys, as after a wakeup, lead to a short sleep before selecting
                // again.
                if (readyChannel == 0) {
                    Thread.sleep(50);
                    continue;
                }

                Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
                while (keys.hasNext()) {
                    SelectionKey key = keys.next();
                    // Kept outside the loop so the error reports after it can name the last
                    // channel seen.
                    socketChannel = (SocketChannel) key.channel();

                    if (key.isConnectable()) {
                        SocketChannel channel = (SocketChannel) key.channel();
                        channel.finishConnect();
                        if (isSSL) {
                            doSSLHandShake();
                        }
                    }

                    if (key.isReadable()) {
                        ((Buffer) readBuf).clear();
                        int len = socketChannel.read(readBuf);
                        // End of stream: the break leaves this key unremoved, but the outer loop
                        // ends too, so it is not processed again.
                        if (len == -1) {
                            isStop = true;
                            remoteClose = true;
                            break;
                        }
                        ((Buffer) readBuf).flip();
                        // After flip the buffer holds exactly len bytes, since it was cleared
                        // before the read.
                        handlReadData(readBuf, len);
                        // Compact leaves the buffer empty, as handlReadData took every byte.
                        readBuf.compact();
                    }
                    keys.remove();
                }
            }

            if (remoteClose) {
                channelHandler.onError(socketChannel, new Exception("nio remote close!!!"));
            }

        } catch (Exception e) {
            isStop = true;
            channelHandler.onError(socketChannel, e);
        }
    }

    /**
     * The copy is left in write mode with position len; ReaderWorker flips it, and the SSL path
     * passes it to unWrapBuf in that state.
     */
    private void handlReadData(ByteBuffer readBuf, int len) {

        ByteBuffer forHandlerBuffer = ByteBuffer.allocate(len);
        forHandlerBuffer.put(readBuf);
        if (isSSL) {
            sslAdapter.unWrapBuf(forHandlerBuffer);
        } else {
            if (!WSThreadPoolExecutor.isShutDown()) {
                ReaderWorker readerWorker = new ReaderWorker(forHandlerBuffer, channelHandler);
                WSThreadPoolExecutor.submit(readerWorker);
            }
        }
    }

    private void doSSLHandShake() {

        this.sslAdapter.doHandShake();
    }


    /**
     * Must be set before run for SSL workers, since connect events call into it and every read
     * goes to it.
     */
    public void setSslAdapter(SSLAdapter sslAdapter) {

        this.sslAdapter = sslAdapter;
    }

    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }

    public boolean isStop() {
        return this.isStop;
    }

}
