/*
 * Runs the server's main class and a console program as separate JVMs on the current classpath,
 * with stderr merged into stdout. It checks the printed lines a user would see, that a client can
 * connect, and the exit status for a bad argument.
 */
package com.syvabex.RPVM.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.jupiter.api.Test;

/** RpvmMain and Test, run as a user runs them. */
class MainTest {

	static Process java(String mainClass, String... args) throws Exception {
		// Four fixed slots (java, -cp, classpath, main class) come before the arguments.
		String[] cmd = new String[4 + args.length];
		cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = mainClass;
		System.arraycopy(args, 0, cmd, 4, args.length);
		return new ProcessBuilder(cmd).redirectErrorStream(true).start();
	}

	static String readUntil(Process p, String text) throws Exception {
		BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		// Reads line by line until a line contains the text and returns that line, or returns null
		// at end of output. While the process keeps running without printing the text, this call
		// blocks.
		while ((line = r.readLine()) != null && !line.contains(text))
			;
		return line;
	}

	@Test
	void serverListensOnPortOrRefusesBadPort() throws Exception {
		int port = RpvmClient.freePort();
		Process p = java("com.syvabex.RPVM.ds.RpvmMain", "-port=" + port, "-bindip=127.0.0.1");
		try {
			// The listening message carries the port in brackets, and a client can then connect to
			// that port.
			assertTrue(readUntil(p, "wait accept port").contains("[" + port + "]"));
			assertTrue(new RpvmClient(port).nsock.getClientSocketChannel().isConnected());
		} finally {
			p.destroy();
		}

		Process bad = java("com.syvabex.RPVM.ds.RpvmMain", "-port=abc");
		assertTrue(readUntil(bad, "Error: java RPVMds [port:default=15678]") != null);
		// A non-numeric port must print the usage line and end the process with status 255.
		assertEquals(255, bad.waitFor());
	}

	@Test
	void calculatorTestPrintsLines() throws Exception {
		Process p = java("com.syvabex.RPVM.ds.test.Test");
		try {
			assertTrue(readUntil(p, ">>>>>>>>0") != null);
		} finally {
			p.destroy();
		}
	}
}
