package com.syvabex.RPVM.ds;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.syvabex.RPVM.resource.NIOClientSocket;
import com.syvabex.RPVM.resource.NIO_SELECTED_KEY;
import com.syvabex.RPVM.resource.RPVMProtocolHandler;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.channels.SelectionKey;

/** A main server on 127.0.0.1, joined to RPVMds the way RPVMSimul joins it; and the server side. */
class RpvmClient {
	final NIOClientSocket nsock = NIOClientSocket.createClientSocket();
	final RPVMProtocolHandler rph;

	RpvmClient(int port) throws Exception {
		assertTrue(nsock.connect("127.0.0.1", port));
		nsock.register(SelectionKey.OP_READ);
		rph = new RPVMProtocolHandler(nsock.getClientSocketChannel());
	}

	/** Next header's jobId within ms; pings are answered and skipped unless asked for. */
	int next(long ms, boolean pings) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			// select returns something other than OP_READ when the remaining time runs out, so the
			// loop goes on until the deadline.
			if (nsock.select(end - System.currentTimeMillis()) != NIO_SELECTED_KEY.OP_READ)
				continue;
			rph.recvHeader();
			// A server ping (900) gets 901, the same reply the server gives to the client's ping.
			// It is then skipped.
			if (rph.m_hdr.jobId == 900 && !pings) {
				rph.sendHeader(901, 0, 0);
				continue;
			}
			return rph.m_hdr.jobId;
		}
		// fail always throws, so this return is never reached. Its generic return type lets it
		// stand as the int result.
		return fail("no packet within " + ms + " ms");
	}

	int next() throws Exception {
		return next(20000, false);
	}

	/** Opens a session: 100 -> 101 with result 0. */
	void open() throws Exception {
		rph.sendHeader(100, 0, 0);
		assertTrue(next() == 101 && rph.m_hdr.result == 0);
	}

	static int freePort() throws Exception {
		// Port 0 lets the system pick a free port. The socket is closed on return so the server
		// can bind that port.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			return s.getLocalPort();
		}
	}

	/** RpvmNetHandler bound to 127.0.0.1:port, running in its own thread once it listens. */
	static Thread startServer(int port) throws Exception {
		Thread t = new Thread(new RpvmNetHandler(port, "127.0.0.1"));
		t.start();
		// Waits up to 100 × 50 ms = 5 s for the static running flag.
		for (int i = 0; i < 100 && !RpvmNetHandler.running; i++)
			Thread.sleep(50);
		assertTrue(RpvmNetHandler.running);
		return t;
	}

	/** The server thread ends and its listening socket is closed. */
	static void assertServerEnded(Thread server, int port) throws Exception {
		// The 30 s cap makes a hung server fail the test instead of blocking it.
		server.join(30000);
		assertFalse(server.isAlive());
		// A refused connect shows the listening socket is closed, not just that the thread has
		// ended.
		assertFalse(NIOClientSocket.createClientSocket().connect("127.0.0.1", port));
	}
}
