/*
 * Opens a non-blocking TCP connection, optionally through an SSL adapter, and starts an NioWorker
 * that watches the selector for reads. connect runs init, starts the connect, polls finishConnect
 * a few times, then creates the worker and, for SSL, the adapter that performs the first
 * handshake. setChannelHandler and the host and port must be set before connect, because all of
 * them are passed on at that point. write sends through the adapter for SSL or straight to the
 * channel otherwise, and close shuts down the thread pool, the channel and the selector.
 */
package com.synerel.csc.websocket.nio;

import com.synerel.csc.websocket.nio.ssl.SSLAdapter;
import com.synerel.csc.websocket.util.WSThreadPoolExecutor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;

import javax.net.ssl.SSLException;

public class NioSocketClient {

    /**
     * 1 MiB, used for both socket buffers when bufferSize is 0.
     */
    private final static int READ_BUFFER_SIZE = 1024 * 1024 * 1;

    private static Charset   CHARSET_UTF8    = Charset.forName("utf-8");

    private Selector         selector;
    private SocketChannel    socketChannel;
    private int              bufferSize;                              //bufferSize
    private ChannelHandler   channelHandler;                          //通道读监听
    private boolean          isConnect;                               //是否已连接
    private boolean          isSSL;
    private SSLAdapter       sslAdapter;

    private String           host;
    private int              port;

    /**
     * Leaves host and port unset, so setHost and setPort must run before connect(int).
     */
    public NioSocketClient(boolean isSSL){

        this.isSSL = isSSL;
    }

    public NioSocketClient(String host, int port){
        this.host = host;
        this.port = port;
    }

    public NioSocketClient(String host, int port, boolean isSSL){
        this.host = host;
        this.port = port;
        this.isSSL = isSSL;
    }

    /**
     * 初始化
     * @throws IOException
     */
    public void init(int soTimeOut) throws IOException {

        // Each call opens a new selector and channel, so every connect attempt starts from fresh
        // resources.
        selector = Selector.open();
        WSThreadPoolExecutor.createService();
        socketChannel = SocketChannel.open();

        Socket socket = socketChannel.socket();

        if (bufferSize == 0) {
            socket.setReceiveBufferSize(READ_BUFFER_SIZE);
            socket.setSendBufferSize(READ_BUFFER_SIZE);
        } else {
            socket.setReceiveBufferSize(bufferSize);
            socket.setSendBufferSize(bufferSize);
        }

        socket.setKeepAlive(true);
        socket.setTcpNoDelay(true);
        socket.setSoTimeout(soTimeOut);

        socketChannel.configureBlocking(false);
        // Registered for connect and read together, so the worker sees both events on the one key.
        socketChannel.register(selector, SelectionKey.OP_CONNECT | SelectionKey.OP_READ);
    }

    /**
     * 建立连接
     * @return
     */
    public boolean connect(int soTimeOut) throws Exception {

        InetSocketAddress address = new InetSocketAddress(host, port);
        return connect(address, soTimeOut);
    }

    /**
     * 建立连接
     * @return
     */
    public boolean connect(InetSocketAddress address,int soTimeOut) throws Exception {

        init(soTimeOut);
        socketChannel.connect(address);
        // Waits for the connection; the finishConnect check below decides the result, and a false
        // return leaves isConnect as it was.
        retryConnect();
        if (socketChannel.finishConnect()) {
            NioWorker worker = new NioWorker(selector, channelHandler, isSSL);
            if (isSSL) {
                // The adapter gets the same handler as the worker, so SSL events and decoded reads
                // reach one ChannelHandler.
                this.sslAdapter = new SSLAdapter(channelHandler, socketChannel, host, port);
                this.sslAdapter.init();
                this.sslAdapter.doHandShake(); // 主动第一次握手
                worker.setSslAdapter(sslAdapter);
            }
            setConnect(true);
            // Once the pool has been shut down the worker is not started, yet connect still
            // returns true.
            if (!WSThreadPoolExecutor.isShutDown()) {
                WSThreadPoolExecutor.submit(worker);
            }
        }

        return this.isConnect();
    }

    /**
     * 等待连接完成，重试3次,每次间隔500ms
     * @throws IOException
     */
    private void retryConnect() throws IOException {

        int retryTime = 0;
        try {
            while (!socketChannel.finishConnect()) {
                // finishConnect is checked at most four times with three 500 ms sleeps between,
                // about 1.5 s in all: the fourth failed check meets retryTime 3 and breaks out.
                if (retryTime == 3) break;
                retryTime++;
                Thread.sleep(500L);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it; connect then goes on to its
            // final finishConnect check.
            Thread.currentThread().interrupt();
            System.err.println("中断重试长连接");
        }

    }


    /**
     * 写入数据
     * @param msg
     * @throws SSLException
     */
    public void write(String msg) throws SSLException {

        ByteBuffer buf = ByteBuffer.wrap(msg.getBytes(CHARSET_UTF8));
        write(buf);
    }


    /**
     * 写入数据
     * @param data
     */
    public void write(ByteBuffer data) {

        if (isSSL) {
            sslAdapter.wrapBuf(data);
        } else {
            try {
                // A buffer at position 0, such as the one wrap creates in write(String), is taken
                // to be ready for reading already; any other is flipped first.
                if (data.position() > 0) {
                    ((Buffer) data).flip();
                }
                // A non-blocking write may send only part of the buffer, so writing repeats until
                // nothing remains; compact then leaves data empty for reuse.
                while (data.hasRemaining()) {
                    socketChannel.write(data);
                }
                data.compact();
            } catch (IOException e) {
                // Write failures are reported to the handler rather than thrown.
                channelHandler.onError(socketChannel, e);

            }
        }
    }

    public void wakeup() {

        // Makes a select() blocked in the worker return.
        this.selector.wakeup();
    }

    /**
     * 设置通道监听
     * @param channelHandler
     */
    public void setChannelHandler(ChannelHandler channelHandler) {

        this.channelHandler = channelHandler;
    }

    /**
     * 关闭通道和selector
     * @throws IOException
     */
    public void close() throws IOException {

        // The pool is reached through static methods, so this stops task submission for every
        // caller of WSThreadPoolExecutor, not only this client.
        WSThreadPoolExecutor.shutdown();
        if (null != socketChannel) {
            socketChannel.close();
        }
        if (null != selector) {
            selector.close();
        }
    }

    /**
     * 设置收发缓冲区大小，0表示使用默认值
     * @param bufferSize
     */
    public void setBufferSize(int bufferSize) {

        this.bufferSize = bufferSize;
    }

    public void setConnect(boolean isConnect) {

        this.isConnect = isConnect;
    }

    public boolean isConnect() {
        return this.isConnect;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public boolean isSSL() {

        return isSSL;
    }

    public void setSSL(boolean isSSL) {

        this.isSSL = isSSL;
    }

}
