package com.syvabex.RPVM.ds;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Each test starts on an open session (100 -> 101) of a server on 127.0.0.1, and ends with that server ended. */
abstract class OpenSession {
	int port;
	Thread server;
	RpvmClient c;

	@BeforeEach
	void open() throws Exception {
		port = RpvmClient.freePort();
		server = RpvmClient.startServer(port);
		c = new RpvmClient(port);
		c.open();
	}

	/**
	 * Runs even when the test has already checked that the server ended, as PricingTest does.
	 */
	@AfterEach
	void ended() throws Exception {
		RpvmClient.assertServerEnded(server, port);
	}
}
