/*
 * Wraps another SSLSocketFactory so that every socket it creates allows only a given list of
 * protocol names. Each createSocket overload delegates to the wrapped factory, casts the result to
 * SSLSocket and calls setEnabledProtocols on it before returning. The cipher-suite queries pass
 * straight through to the wrapped factory.
 */
package com.jalsalia.csc.chat.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TLSSSLSocketFactory extends SSLSocketFactory {

	private SSLSocketFactory socketFactory;
	/**
	 * Applied to every new socket; a name the underlying provider does not support makes
	 * setEnabledProtocols throw IllegalArgumentException.
	 */
	private String[] protocals;

	/**
	 * Keeps references to both arguments; the array is not copied, so later changes to it affect
	 * sockets created afterwards.
	 */
	public TLSSSLSocketFactory(SSLSocketFactory socketFactory, String[] protocals) throws Exception {
		this.socketFactory = socketFactory;
		this.protocals = protocals;
	}

	@Override
	public String[] getDefaultCipherSuites() {

		return socketFactory.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {

		return socketFactory.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket s; autoClose decides whether closing the TLS
		// socket also closes s.
		SSLSocket socket = (SSLSocket) socketFactory.createSocket(s, host, port, autoClose);
		socket.setEnabledProtocols(protocals);
		return socket;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		SSLSocket socket = (SSLSocket) socketFactory.createSocket(host, port);
		socket.setEnabledProtocols(protocals);
		return socket;
	}

	@Override
	public Socket createSocket(InetAddress address, int port) throws IOException {
		SSLSocket socket = (SSLSocket) socketFactory.createSocket(address, port);
		socket.setEnabledProtocols(protocals);
		return socket;
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localaddr, int local_port) throws IOException,
			UnknownHostException {
		SSLSocket socket = (SSLSocket) socketFactory.createSocket(host, port, localaddr, local_port);
		socket.setEnabledProtocols(protocals);
		return socket;
	}

	@Override
	public Socket createSocket(InetAddress addr, int port, InetAddress localaddr, int local_port) throws IOException {
		SSLSocket socket = (SSLSocket) socketFactory.createSocket(addr, port, localaddr, local_port);
		socket.setEnabledProtocols(protocals);
		return socket;
	}
}
