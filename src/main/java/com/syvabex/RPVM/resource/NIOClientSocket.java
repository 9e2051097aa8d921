/*
 * Wraps one client SocketChannel and an optional Selector, so a caller can connect or adopt an
 * accepted channel, then switch it to non-blocking mode and poll it with a timeout. connect or
 * setSocketChannel must come before register, and register must come before select, because select
 * uses the selector that register opens.
 */
package com.syvabex.RPVM.resource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/**
 * RPVM 클라이언트 소켓 (non-blocking 채널 + Selector)
 */
public class NIOClientSocket {
	private SocketChannel m_sc;
	private Selector m_selector;

	public static NIOClientSocket createClientSocket() {
		return new NIOClientSocket();
	}

	public boolean connect(String ip, int port) {
		try {
			// SocketChannel.open with an address connects in blocking mode. If it throws, for
			// example on a refused port, the message is printed, false is returned and m_sc keeps
			// its previous value.
			m_sc = SocketChannel.open(new InetSocketAddress(ip, port));
			return true;
		} catch (Exception e) {
			System.out.println("connect " + ip + ":" + port + " fail - " + e.toString());
			return false;
		}
	}

	public void setSocketChannel(SocketChannel sc) {
		m_sc = sc;
	}

	public SocketChannel getClientSocketChannel() {
		return m_sc;
	}

	/**
	 * @param ops SelectionKey.OP_XXX
	 */
	public void register(int ops) throws IOException {
		m_selector = Selector.open();
		// A channel must be non-blocking before it can be registered with a selector, or register
		// throws.
		m_sc.configureBlocking(false);
		m_sc.register(m_selector, ops);
	}

	/**
	 * 읽을 데이터(또는 연결 종료)가 있으면 OP_READ, ms 동안 없으면 OP_TIMEOUT
	 */
	public NIO_SELECTED_KEY select(long ms) {
		try {
			if (m_selector.select(ms) > 0) {
				// Selected keys are cleared so the next select counts fresh readiness. Any ready
				// key, including one for a peer that closed, is reported as OP_READ, while an
				// exception is printed and falls through to OP_TIMEOUT.
				m_selector.selectedKeys().clear();
				return NIO_SELECTED_KEY.OP_READ;
			}
		} catch (Exception e) {
			System.out.println("select fail - " + e.toString());
		}
		return NIO_SELECTED_KEY.OP_TIMEOUT;
	}

	public void closeClientSocket() {
		try {
			if (m_selector != null)
				m_selector.close();
			if (m_sc != null)
				m_sc.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
