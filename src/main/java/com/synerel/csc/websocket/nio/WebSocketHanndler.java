/*
 * Turns the bytes of a client WebSocket connection into frames for the inbound handler. The first
 * bytes received are treated as the HTTP upgrade reply: everything up to the blank line is parsed
 * into a WSResponse and passed on, after which each call decodes one frame from the buffer. A
 * frame cut off by the end of a read is kept in pending and joined with the next buffer before
 * decoding resumes. onReceiveMsg is synchronized, so ReaderWorker tasks on pool threads decode one
 * call at a time.
 */
package com.synerel.csc.websocket.nio;

import com.synerel.csc.websocket.frame.BinaryFrame;
import com.synerel.csc.websocket.frame.CloseFrame;
import com.synerel.csc.websocket.frame.ContinueFrame;
import com.synerel.csc.websocket.frame.PingFrame;
import com.synerel.csc.websocket.frame.PongFrame;
import com.synerel.csc.websocket.frame.TextFrame;
import com.synerel.csc.websocket.frame.WebSocketFrame;
import com.synerel.csc.websocket.handler.WebSocketInboundHandler;
import com.synerel.csc.websocket.http.WSResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class WebSocketHanndler extends ChannelHandler{

    /**
     * Volatile, so a value set by setHandshakeFinish on another thread is seen by the next
     * onReceiveMsg call.
     */
    private volatile boolean isHandshakeFinish;

    // The bytes of a frame that the last read cut off, read again ahead of the next read's bytes.
    private ByteBuffer pending;

    public WebSocketHanndler(WebSocketInboundHandler inboundHandler) {
        super(inboundHandler);



    }

    @Override
    public synchronized void onReceiveMsg(ByteBuffer channelBuffer) {
        try{
            // Only the bytes up to and including the first blank line are consumed here; any frame
            // bytes after it stay in the buffer.
            if (!isHandshakeFinish) {
                int remain = channelBuffer.remaining();
                // Scans for the first CRLF CRLF; if none is found, remain keeps every byte and the
                // whole buffer is taken as the reply. For example, with position 0 and the blank
                // line at indices 96 to 99, remain is 96 + 4 - 0 = 100.
                for (int i = channelBuffer.position(); i + 3 < channelBuffer.limit(); i++) {
                    if (channelBuffer.get(i) == '\r' && channelBuffer.get(i + 1) == '\n'
                            && channelBuffer.get(i + 2) == '\r' && channelBuffer.get(i + 3) == '\n') {
                        remain = i + 4 - channelBuffer.position();
                        break;
                    }
                }
                byte[] datas = new byte[remain];
                channelBuffer.get(datas);

                handshake(datas);
                // The flag is set even when no blank line was found, so all later bytes are parsed
                // as frames.
                isHandshakeFinish = true;
            } else if (pending != null) {
                // Old bytes go first so the cut frame is read from its start; the recursive calls
                // re-enter this synchronized method on the same thread.
                ByteBuffer joined = ByteBuffer.allocate(pending.remaining() + channelBuffer.remaining());
                joined.put(pending).put(channelBuffer);
                ((Buffer) joined).flip();
                pending = null;
                while (joined.hasRemaining()) {
                    // If the joined bytes still end in a partial frame, the inner call stores them
                    // in pending again and consumes them all, ending this loop.
                    onReceiveMsg(joined);
                }
            } else {
                // The start position lets a partial frame be rewound and kept whole.
                int start = channelBuffer.position();
                WebSocketFrame frame;
                try {
                    frame = readData(channelBuffer);
                } catch (BufferUnderflowException e) {
                    // The frame goes on in the next read: its bytes wait for it.
                    ((Buffer) channelBuffer).position(start);
                    // Consumes every remaining byte, which also ends the caller's hasRemaining
                    // loop.
                    pending = ByteBuffer.allocate(channelBuffer.remaining()).put(channelBuffer);
                    ((Buffer) pending).flip();
                    return;
                }
                inboundHandler.handle(frame);
            }
        }catch(IOException e){
            onError(null, e);
        }



    }

    /**
     * Reads one frame in wire order; a BufferUnderflowException from any get() call runs up to
     * onReceiveMsg, which treats it as a frame still arriving.
     */
    private WebSocketFrame readData(ByteBuffer channelBuffer) throws IOException {

        // 依次解析: 帧头、掩码标识与载荷长度(含扩展长度)、掩码、数据
        WebSocketFrame frame = null;

        try {
            frame = checkFrame(channelBuffer);
            if (frame == null) {
                return null;
            }

            readPlMask(frame, channelBuffer);
            // A zero length leaves the payload data unset.
            if (frame.getPlayLoadLength() > 0) {
                readPlayLoadData(frame, channelBuffer);
            }
        } catch (IOException e) {
            throw e;
        }
        return frame;
    }

    private void readPlayLoadData(WebSocketFrame frame, ByteBuffer channelBuffer) throws IOException {

        long length = frame.getPlayLoadLength();

        // Lengths 126 and 127 mean the real length sits in the extended field read by readPlMask.
        if (length > 125) {
            length = frame.getExtPlayLoadLength();
        }
        if (length > Integer.MAX_VALUE) {
            System.err.println("数据太长了，不能读, length = " + length);
            throw new IOException("data too long, data length = " + length);
        }
        // A length beyond the bytes left is signalled as underflow so the frame is kept for the
        // next read; a negative length is handled the same way.
        if (length < 0 || length > channelBuffer.remaining()) {
            throw new BufferUnderflowException();
        }

        byte[] buf = new byte[(int) length];
        channelBuffer.get(buf);

        frame.setPlayLoadData(buf);
    }

    private void readPlMask(WebSocketFrame frame, ByteBuffer channelBuffer) throws IOException {

        int length;
        byte plmask = channelBuffer.get();
        // The top bit of the second byte is the mask flag and the low seven bits the payload
        // length; for example 0x85 gives mask 1 and length 5.
        int mask = (plmask & 0xff) >>> 7;

        if (mask == 1) {
            frame.setIsMask(true);
        } else {
            frame.setIsMask(false);
        }
        int playloadLength = plmask & 0x7f;
        frame.setPlayLoadLength(playloadLength);
        int extlength = 0;

        if (playloadLength == WebSocketFrame.INT_16BITS_LENGTH) {
            length = 16 / 8;

            byte[] extplbytes = new byte[length];
            channelBuffer.get(extplbytes);

            int displacement_length = extplbytes.length - 1;
            // Big-endian: bytes 0x01 0x2C give (1 << 8) + 44 = 300.
            for (int i = 0; i < extplbytes.length; i++) {
                int temp = (extplbytes[i] & 0xff) << ((displacement_length - i) * 8);
                extlength += temp;
            }
            frame.setExtPlayLoadLength(extlength);
        }

        if (playloadLength == WebSocketFrame.INT_64BITS_LENGTH) {

            length = 64 / 8;
            byte[] extplbytes = new byte[length];
            channelBuffer.get(extplbytes);

            // 只取低4个字节
            int displacement_length = extplbytes.length - 1;
            // Shifts are (7 - i) * 8, so byte 4 lands in bits 24 to 31 and byte 7 in bits 0 to 7.
            for (int i = 4; i < extplbytes.length; i++) {
                int temp = (extplbytes[i] & 0xff) << ((displacement_length - i) * 8);
                extlength += temp;
            }
            frame.setExtPlayLoadLength(extlength);
        }

        // 是否有mask标识?
        if (frame.isMask()) {
            // The four mask key bytes are stored as read; the payload is not unmasked in this
            // class.
            length = 32 / 8;
            byte[] maskKeys = new byte[length];
            channelBuffer.get(maskKeys);
            frame.setMaskKeys(maskKeys);
        }
    }

    private WebSocketFrame checkFrame(ByteBuffer channelBuffer) throws IOException {

        WebSocketFrame frame = null;
        byte frameByte = channelBuffer.get();
        // Bits 0x70 are the three bits between FIN and the opcode; when they equal GZIP_BYTE the
        // frame is marked gzip and XOR clears those bits from the type.
        int gzipCode = frameByte & 0x70;
        boolean isGzip = false;
        // The cast sign-extends, so a byte with FIN set becomes a negative int, and the case
        // constants are compared against that value.
        int frameType = (int) frameByte;

        if (gzipCode == WebSocketFrame.GZIP_BYTE) {
            isGzip = true;
            frameType = frameByte ^ gzipCode;
        }
        // A type matching no case leaves frame null, and readData then returns without reading
        // further.
        switch (frameType) {
            case WebSocketFrame.CONTINUE:

                frame = new ContinueFrame(false, false);
                frame.setGzip(isGzip);
                break;
            case WebSocketFrame.NOT_FIN_TEXT:
                frame = new TextFrame(false, false);
                frame.setGzip(isGzip);
                break;
            case WebSocketFrame.NOT_FIN_BINARY:
                frame = new BinaryFrame(false, false);
                frame.setGzip(isGzip);
                break;
            // Close, ping and pong frames get no gzip flag.
            case WebSocketFrame.CLOSE:
                frame = new CloseFrame();
                break;
            case WebSocketFrame.PING:
                frame = new PingFrame();
                break;
            case WebSocketFrame.PONG:
                frame = new PongFrame();
                break;
            case WebSocketFrame.FIN_CONTINUE:
                frame = new ContinueFrame(false, false);
                frame.setGzip(isGzip);
                break;
            case WebSocketFrame.FIN_TEXT:
                frame = new TextFrame(false, true);
                frame.setGzip(isGzip);
                break;
            case WebSocketFrame.FIN_BINARY:
                frame = new BinaryFrame(false, true);
                frame.setGzip(isGzip);
                break;
        }

        return frame;
    }

    /**
     * Reads lines only up to the first blank one, passing each to WSResponse.setResponse, and then
     * gives the inbound handler the complete reply.
     */
    private void handshake(byte[] responseDufs) throws IOException {

        WSResponse wsp = new WSResponse();

        ByteArrayInputStream input = new ByteArrayInputStream(responseDufs);
        BufferedReader br = new BufferedReader(new InputStreamReader(input, Charset.forName("utf-8")));
        String line;
        try {
            while ((line = br.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    break;
                } else {
                    wsp.setResponse(line);
                }
            }

            inboundHandler.handshake(wsp);
            setHandshakeFinish(true);

        } catch (IOException e) {
            throw e;
        } finally {
            if (null != br) {
                // Closing the reader also closes the in-memory stream beneath it.
                br.close();
            }
        }
    }


    public void setInboundHandler(WebSocketInboundHandler inboundHandler) {

        this.inboundHandler = inboundHandler;
    }


    public void setHandshakeFinish(boolean isHandshakeFinish) {

        this.isHandshakeFinish = isHandshakeFinish;
    }

    public boolean isHandshakeFinish() {

        return this.isHandshakeFinish;
    }

    @Override
    public void onSSLClose() {
        String warnMsg = "SSL意外中断，请检查代码问题";
        inboundHandler.onError(new IllegalStateException(warnMsg));
    }
}
