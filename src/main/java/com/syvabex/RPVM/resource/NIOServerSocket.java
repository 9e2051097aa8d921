/*
 * Binds a listening ServerSocketChannel to an address and hands out accepted client channels one
 * at a time, blocking until a client arrives. A failed bind makes the factory return null, and
 * accept returns null once the channel is closed or fails.
 */
package com.syvabex.RPVM.resource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

/**
 * RPVMds 대기 소켓 (blocking accept)
 */
public class NIOServerSocket {
	private ServerSocketChannel m_ssc;

	private NIOServerSocket(ServerSocketChannel ssc) {
		m_ssc = ssc;
	}

	/**
	 * @return ip:port 에 바인드된 서버 소켓, 실패하면 null
	 */
	public static NIOServerSocket createSeverSocket(String ip, int port) {
		ServerSocketChannel ssc = null;
		try {
			ssc = ServerSocketChannel.open();
			// Address reuse must be set before bind to take effect, so a port still held by a
			// recently closed socket can be bound again at once.
			ssc.socket().setReuseAddress(true);
			ssc.bind(new InetSocketAddress(ip, port));
			return new NIOServerSocket(ssc);
		} catch (Exception e) {
			System.out.println("createSeverSocket " + ip + ":" + port + " fail - " + e.toString());
			try {
				if (ssc != null)
					ssc.close();
			} catch (IOException ignored) {
			}
			return null;
		}
	}

	/**
	 * @return 접속한 클라이언트 채널, 서버 소켓이 닫히면 null
	 */
	public SocketChannel accept() {
		try {
			return m_ssc.accept();
		} catch (IOException e) {
			return null;
		}
	}

	public boolean isOpenServerSocket() {
		return m_ssc.isOpen();
	}

	public void closeServerSocket() {
		try {
			m_ssc.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
