/*
 * Runs a client-side TLS session over a SocketChannel using an SSLEngine and four ByteBuffers.
 * init builds the engine and the buffers and starts the handshake. After that, wrapBuf queues
 * outgoing plaintext in appBuffer and unWrapBuf queues received records in serverBuffer, and both
 * then drive doHandShake. doHandShake calls isHandShaking repeatedly, which chooses wrap, unwrap
 * or a delegated task from the engine's handshake status and, once the handshake is over, flushes
 * any queued data. Encrypted output reaches the socket through sslSend, while decrypted data,
 * errors, overflow, close and handshake completion are reported to the ChannelHandler.
 */
package com.synerel.csc.websocket.nio.ssl;

import android.os.Build;

import com.synerel.csc.websocket.nio.ChannelHandler;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;

/**
 * SSL通讯
 */
public class SSLAdapter {
	
	/**
	 * Created by init and null until then, so init must run before wrapBuf, unWrapBuf or
	 * doHandShake is called.
	 */
	private SSLEngine engine;
	
	private ChannelHandler sslHandler;
	private SocketChannel socketChannel;
	
	//存放业务层待加密的数据
	private ByteBuffer appBuffer;
	//加密后的数据，待发送到服务器
	private ByteBuffer wrapBuffer;
	//解密数组，存放从服务器端接收的数据
	private ByteBuffer serverBuffer;
	//解密用户数据
	private ByteBuffer appUnWrapBuffer;

	
	private String host;
	private int port;
	
	public SSLAdapter(ChannelHandler sslHandler, SocketChannel socketChannel, String host, int port) {
		this.sslHandler = sslHandler;
		this.socketChannel = socketChannel;
		
		this.host = host;
		this.port = port;
	}
	
	
	/**
	 * SSLEngine握手动作
	 */
	public void doHandShake() {
		
		// Keeps looping while the last step reports that more work can be done without new input;
		// an SSLException ends the loop and goes to the handler instead of being thrown.
		try {
			boolean handShaking = true;
			while (handShaking) {
				handShaking = isHandShaking();	
			}
		} catch (SSLException e) {
			sslHandler.onError(socketChannel, e);
		}
		
	}
	
	
	/**
	 * 加密业务层发送的数据
	 * @param src
	 */
	public void wrapBuf(ByteBuffer src) {
		
		// 将src切换为读模式
		if (src.position() > 0) {
			// A positive position is taken to mean src is still in write mode; with position 0 it
			// is treated as already readable.
			src.flip();
		}

		// appBuffer 保持写状态，空间不足时扩容，再将src中的数据写入appBuffer
		if (src.remaining() > appBuffer.remaining()) {
			// Grows to old capacity plus incoming bytes, e.g. capacity 16384 with 16000 queued and
			// 1000 arriving gives 17384, leaving 384 bytes free after the put.
			ByteBuffer temp = ByteBuffer.allocate(appBuffer.capacity() + src.remaining());
			appBuffer.flip();
			temp.put(appBuffer);
			appBuffer.compact();
			appBuffer = temp;
		}
		// Copies all of src into appBuffer, and the compact that follows leaves src empty and
		// ready to be written again.
		appBuffer.put(src);
		src.compact();
		
		// Sends the queued bytes straight away if the handshake is done, or advances the handshake
		// otherwise.
		doHandShake();
	}
	
	
	/**
	 * 解密服务端发送的数据
	 * @param src
	 */
	public void unWrapBuf(ByteBuffer src) {
		
		
		if (src.position() > 0) {
			src.flip();
		}

		// Same growth rule as in wrapBuf, so a partial TLS record kept from an earlier read stays
		// in front of the new bytes.
		if (src.remaining() > serverBuffer.remaining()) {
			ByteBuffer temp = ByteBuffer.allocate(serverBuffer.capacity() + src.remaining());
			serverBuffer.flip();
			temp.put(serverBuffer);
			serverBuffer = temp;
		}
		serverBuffer.put(src);
		src.compact();
		
		doHandShake();
	}
	
	/**
	 * 根据SSLEngine的握手状态执行加密、解密或委托任务
	 * 
	 * @return 是否需要继续处理
	 * @throws SSLException
	 */
	public boolean isHandShaking() throws SSLException {
		
		boolean isDone = false;
		SSLEngineResult.HandshakeStatus status = engine.getHandshakeStatus();
		switch (status) {
		case FINISHED:
			sslHandler.onSSLClose();
			break;
		case NEED_TASK:
			// Runs the engine's delegated work on the calling thread and then re-enters
			// doHandShake, so this call returns false and the outer loop stops after the nested
			// one.
			Runnable task = engine.getDelegatedTask();
			task.run();
			doHandShake();
			break;
		case NEED_WRAP:
			// Only the wrap and unwrap branches can return true and keep doHandShake looping.
			isDone |= wrap();
			break;
		case NEED_UNWRAP:
			isDone |= unwrap();
			break;
		case NOT_HANDSHAKING:
			// 握手完成后，有待加密或待解密的数据时直接处理
			if (appBuffer.position() > 0) {
				// Data queued during the handshake is flushed here; the results are ignored and
				// false is returned, so each call makes one pass.
				wrap();
			}
			if (serverBuffer.position() > 0) {
				unwrap();
			}
			break;
		default:
			break;
		}
		
		return isDone;

	}
	
	
	public boolean wrap() throws SSLException {
		
		boolean shouldContinue = true;

		//从写模式切换到读模式，从buffer中读出已经保存的数据，如果没有flip，读不到任何的数据
		//将appBuffer设置为读状态
		appBuffer.flip();
		// Cleared on every call, so wrapBuffer holds only this call's output.
		wrapBuffer.clear();
		//加密，将appBuffer中的数据加密，存入到wrapBuffer中
		SSLEngineResult result = engine.wrap(appBuffer, wrapBuffer);

		//收缩buffer，将未读的数据向前移动
		appBuffer.compact();

		// appBuffer is back in write mode here, with any plaintext the engine did not consume
		// moved to its start for the next pass.
		SSLEngineResult.Status status = result.getStatus();

		switch (status) {
		case OK:
			//切换wrapBuffer数据为读取模式
			wrapBuffer.flip();
			// sslSend loops on this thread until the whole record has been written.
			sslSend(wrapBuffer);
			wrapBuffer.compact();
			break;
		case BUFFER_OVERFLOW:
			// The handler returns a replacement buffer; shouldContinue stays true, so doHandShake
			// retries the wrap with it.
			wrapBuffer = sslHandler.onOverFlow(wrapBuffer);
			break;
		case BUFFER_UNDERFLOW:
			shouldContinue = false;
			break;
		case CLOSED:
			sslHandler.onSSLClose();
			shouldContinue = false;
			break;
		}
		
		return shouldContinue;
	}
	
	
	/**
	 * 具体的解密操作 
	 * SSLEngineResult.Status.BUFFER_OVERFLOW，如果解密缓存空间不足，需要将解密缓冲空间扩展 
	 * SSLEngineResult.Status.BUFFER_UNDERFLOW，如果加密数据包分包，需要进行分包等待动作 
	 * @return
	 * @throws SSLException
	 */
	public boolean unwrap() throws SSLException {
		boolean shouldContinue = true;

		serverBuffer.flip();
		appUnWrapBuffer.clear();
		SSLEngineResult result = engine.unwrap(serverBuffer, appUnWrapBuffer);
		// compact keeps an incomplete record at the front of serverBuffer until unWrapBuf appends
		// the rest.
		serverBuffer.compact();
		
		SSLEngineResult.Status status = result.getStatus();
		switch (status) {
		case BUFFER_OVERFLOW:
			appUnWrapBuffer = sslHandler.onOverFlow(appUnWrapBuffer);
			break;
		case BUFFER_UNDERFLOW:
			// Returns false so the loop stops and waits for more bytes from the socket.
			shouldContinue = false;
			break;
		case CLOSED:
			sslHandler.onSSLClose();
			shouldContinue = false;
			break;
		case OK:
			// 切换为读模式，将解密后的数据交给业务层
			appUnWrapBuffer.flip();
			sslHandler.onRead(appUnWrapBuffer);
			appUnWrapBuffer.compact();
		// OK has no break, so after delivering data it also reaches this check; the other listed
		// statuses break before it.
		default:
			//握手完成后，加密并发送业务层的首个请求
			if (result.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.FINISHED) {
				// On handshake completion the handler supplies the first request, wrapBuf encrypts
				// it through a nested doHandShake, and false ends the outer loop.
				ByteBuffer reqBuffer = sslHandler.onHSSuccess();
				wrapBuf(reqBuffer);
				shouldContinue = false;
			}
		}
		
		return shouldContinue;

	}
	
	
	/**
	 * 初始化SSL上下文
	 * @return
	 * @throws Exception
	 */
	public SSLEngine initSSL() throws Exception {

		SSLEngine engine = null;

		// 创建安全套接字协议（Secure SocketLayer）的上下文。
		SSLContext sslContext = SSLContext.getInstance("TLS");
		
		// Null key managers and a null random source make the context use its defaults; the given
		// trust manager decides whether the server chain is accepted.
		sslContext.init(null,
				new TrustManager[] { new VIPX509TrustManager() }, null);
		// Passing host and port gives the engine the peer identity that the session and the
		// hostname check below use.
		engine = sslContext.createSSLEngine(host, port);
		engine.setUseClientMode(true);
		// Client-authentication settings only apply to engines in server mode, so with client mode
		// set they have no effect.
		engine.setNeedClientAuth(false);
		// 设置不需要客户端验证
		engine.setWantClientAuth(false);
		// 校验证书是否签给所连的主机（Android 自 API 24 起提供）
		if (Build.VERSION.SDK_INT >= 24) {
			SSLParameters sslParameters = engine.getSSLParameters();
			sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
			engine.setSSLParameters(sslParameters);
		}
		
		return engine;
	}
	
	
	/**
	 * 初始化 SSLEngine，创建各种缓存空间
	 * @throws Exception
	 */
	public void init() throws Exception {
		
		engine = initSSL();
		// 创建解密消息与被处理数据的缓冲区
		appBuffer = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
		// The wrap and unwrap targets get twice the size of their sources; any overflow still goes
		// through the handler's onOverFlow.
		wrapBuffer = ByteBuffer.allocate(appBuffer.capacity() * 2);
		serverBuffer = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
		appUnWrapBuffer = ByteBuffer.allocate(serverBuffer.capacity() * 2);
		//使引擎开始握手
		engine.beginHandshake();
	}
	
	
	/**
	 * 将ssl数据通过socketchannel发送出去
	 * @param sendBuf
	 */
	public void sslSend(ByteBuffer sendBuf) {
		try {
			// A single write may accept only part of the buffer, so this loops until nothing
			// remains; an IOException goes to the handler and the unsent rest is dropped.
			while (sendBuf.hasRemaining()) {
				socketChannel.write(sendBuf);
			}
		} catch (IOException e) {
			sslHandler.onError(socketChannel, e);
		}
	}
	
}
