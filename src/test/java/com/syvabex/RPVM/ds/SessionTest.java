package com.syvabex.RPVM.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** Jobs 2, 3, 5: sessions of RpvmNetHandler on 127.0.0.1. */
class SessionTest {

	@Test
	void secondClientIsToldBusyWhileFirstSessionGoesOn() throws Exception {
		int port = RpvmClient.freePort();
		Thread server = RpvmClient.startServer(port);
		RpvmClient first = new RpvmClient(port);
		first.open();

		RpvmClient second = new RpvmClient(port);
		second.rph.sendHeader(100, 0, 0);
		assertEquals(101, second.next());
		assertEquals(1, second.rph.m_hdr.result);
		assertThrows(Exception.class, () -> second.rph.recvHeader()); // closed by the server

		first.rph.sendHeader(900, 0, 0);
		assertEquals(901, first.next());
		first.rph.sendHeader(891, 0, 0);
		RpvmClient.assertServerEnded(server, port);
	}

	@Test
	void pingIsAnsweredAndIdleServerPings() throws Exception {
		int port = RpvmClient.freePort();
		Thread server = RpvmClient.startServer(port);
		RpvmClient c = new RpvmClient(port);
		c.open();
		c.rph.sendHeader(900, 0, 0);
		assertEquals(901, c.next());
		assertEquals(900, c.next(13000, true)); // 10 s idle
		c.rph.sendHeader(891, 0, 0);
		RpvmClient.assertServerEnded(server, port);
	}

	@Test
	void endOfJobDrainsThenEndsSession() throws Exception {
		int port = RpvmClient.freePort();
		Thread server = RpvmClient.startServer(port);
		RpvmClient c = new RpvmClient(port);
		c.open();
		c.rph.sendPacket110(1);
		assertEquals(200, c.next());
		c.rph.recvPacket200();
		assertEquals(1, c.rph.m_p200.procCnt); // floor(1 * 1.7)

		c.rph.sendHeader(500, 0, 0);
		assertEquals(501, c.next());
		assertEquals(502, c.next());
		c.rph.sendHeader(503, 0, 0);
		RpvmClient.assertServerEnded(server, port);
	}

	@Test
	void disconnectRequestEndsSessionAtOnce() throws Exception {
		int port = RpvmClient.freePort();
		Thread server = RpvmClient.startServer(port);
		RpvmClient c = new RpvmClient(port);
		c.open();
		c.rph.sendHeader(891, 0, 0);
		RpvmClient.assertServerEnded(server, port);
		assertThrows(Exception.class, () -> c.rph.recvHeader());
	}
}
