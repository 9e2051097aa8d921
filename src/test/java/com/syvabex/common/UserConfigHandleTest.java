/*
 * Checks that UserConfigHandle reads key=value lines from a file, falls back to a default for
 * absent keys, and writes changes back so that a freshly built handle sees them.
 */
package com.syvabex.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** UserConfigHandle: the config file. */
class UserConfigHandleTest {
	@TempDir
	File dir;

	@Test
	void getAndSet() throws Exception {
		File f = new File(dir, "rpvm.conf");
		// The line starting with # must not be read as a key.
		Files.writeString(f.toPath(), "# RPVMds\nport=15678\nbindip=127.0.0.1\n");
		UserConfigHandle cfg = new UserConfigHandle(f.getPath());
		assertEquals("15678", cfg.getConfig("port"));
		assertEquals("none", cfg.getConfig("missing", "none"));
		cfg.setConfig("port", "15679");
		// Reading through a new handle shows that setConfig wrote the file and did not only change
		// memory.
		assertEquals("15679", new UserConfigHandle(f.getPath()).getConfig("port"));
		// The other key survives the rewrite of the file.
		assertEquals("127.0.0.1", cfg.getConfig("bindip"));
		cfg.setConfig("timeout", "30"); // a key not in the file yet
		assertEquals("30", new UserConfigHandle(f.getPath()).getConfig("timeout"));
		// A file that does not exist raises nothing; every key reads as "".
		assertEquals("", new UserConfigHandle(new File(dir, "none.conf").getPath()).getConfig("port"));
	}

	@Test
	void valueIsEverythingAfterFirstEquals() throws Exception {
		ICISCrypt des = new ICISCrypt("9", "ICIS");
		String pw = des.EncryptString("secret");
		File f = new File(dir, "db.conf");
		// The url value holds a second '=', so the value must be everything after the first one.
		Files.writeString(f.toPath(), "url=jdbc:x://h/db?a=b\npw=" + pw + "\n");
		UserConfigHandle cfg = new UserConfigHandle(f.getPath());
		assertEquals("jdbc:x://h/db?a=b", cfg.getConfig("url"));
		assertEquals(pw, cfg.getConfig("pw"));
		// The ciphertext comes back from the file unchanged, so it still decrypts to the original
		// text.
		assertEquals("secret", des.DecryptString(cfg.getConfig("pw")));
	}
}
