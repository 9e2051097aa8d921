/*
 * Each case starts from an open session and ends it one way: with a disconnect request 891, with
 * the end-of-job sequence 500 to 503, or after ping exchanges.
 */
package com.syvabex.RPVM.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** Sessions of RpvmNetHandler on 127.0.0.1; each ends the server thread and its listening socket. */
class SessionTest extends OpenSession {

	@Test
	void secondClientIsToldBusyWhileFirstSessionGoesOn() throws Exception {
		RpvmClient second = new RpvmClient(port);
		second.rph.sendHeader(100, 0, 0);
		assertEquals(101, second.next());
		// A second client gets 101 with result 1 and is then closed by the server, while the first
		// session still answers a ping.
		assertEquals(1, second.rph.m_hdr.result);
		assertThrows(Exception.class, () -> second.rph.recvHeader()); // closed by the server

		c.rph.sendHeader(900, 0, 0);
		assertEquals(901, c.next());
		c.rph.sendHeader(891, 0, 0);
	}

	@Test
	void pingIsAnsweredAndIdleServerPings() throws Exception {
		c.rph.sendHeader(900, 0, 0);
		assertEquals(901, c.next());
		// After about 10 seconds without traffic the server sends its own 900. Passing true
		// returns that ping instead of answering it, and 13 s leaves some margin.
		assertEquals(900, c.next(13000, true)); // 10 s idle
		c.rph.sendHeader(891, 0, 0);
	}

	@Test
	void endOfJobDrainsThenEndsSession() throws Exception {
		c.rph.sendPacket110(1);
		assertEquals(200, c.next());
		c.rph.recvPacket200();
		// Asked for 1 process, the server offers 1, which the comment reads as 1 × 1.7 rounded
		// down.
		assertEquals(1, c.rph.m_p200.procCnt); // floor(1 * 1.7)

		c.rph.sendHeader(500, 0, 0);
		assertEquals(501, c.next());
		assertEquals(502, c.next());
		c.rph.sendHeader(503, 0, 0);
	}

	@Test
	void disconnectRequestEndsSessionAtOnce() throws Exception {
		c.rph.sendHeader(891, 0, 0);
		RpvmClient.assertServerEnded(server, port);
		assertThrows(Exception.class, () -> c.rph.recvHeader());
	}
}
