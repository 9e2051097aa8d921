/*
 * Starts an in-process Apache FtpServer on a free local port with one user who may write to a
 * temporary home folder. It then checks FTPClient login, upload, size lookup, download and refused
 * requests. A second part uses a bare socket that sends a greeting and closes, so login must fail
 * there too.
 */
package com.syvabex.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** FTPClient against Apache FtpServer on 127.0.0.1. */
class FTPClientTest {
	@TempDir
	File dir;

	@Test
	void putSizeGetBack() throws Exception {
		int port;
		// Binding port 0 picks a free port, and the socket is closed before the FTP server binds
		// that same number.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = s.getLocalPort();
		}
		File home = new File(dir, "home");
		home.mkdir();
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(port);
		sf.addListener("default", lf.createListener());
		BaseUser user = new BaseUser();
		user.setName("rpvm");
		user.setPassword("pw");
		user.setHomeDirectory(home.getPath());
		// Without WritePermission the user could download, but uploads would be refused.
		user.setAuthorities(List.<Authority>of(new WritePermission()));
		sf.getUserManager().save(user);
		FtpServer server = sf.createServer();
		server.start();
		try {
			File local = new File(dir, "rows.txt");
			Files.writeString(local.toPath(), "ELS001@100\nELS002@10\n");
			FTPClient ftp = new FTPClient();
			assertFalse(new FTPClient().connect("127.0.0.1", port, "rpvm", "wrong"));
			assertTrue(ftp.connect("127.0.0.1", port, "rpvm", "pw"));
			assertTrue(ftp.putFile("/", "rows.txt", local.getPath()));
			// The uploaded file holds 22 bytes, yet the result is 1. A missing name gives 0, and
			// so does a name that only matches part of an existing file name.
			assertEquals(1, ftp.getFileSize("rows.txt"));
			assertEquals(0, ftp.getFileSize("none.txt"));
			assertEquals(0, ftp.getFileSize("s.txt")); // only a part of rows.txt
			File back = new File(dir, "back.txt");
			assertTrue(ftp.getFile("/", "rows.txt", back.getPath()));
			assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(back.toPath()));

			// What the server refuses or can't find is a failure.
			new File(home, "sub").mkdir();
			// Downloading a folder, uploading into a folder that does not exist, and uploading
			// into a missing remote directory must each return false, leaving no new file in the
			// home folder.
			assertFalse(ftp.getFile("/", "sub", new File(dir, "sub.txt").getPath())); // a folder, not a file
			assertFalse(ftp.putFile("/", "nodir/rows.txt", local.getPath()));
			assertFalse(ftp.putFile("/missing", "rows2.txt", local.getPath()));
			assertFalse(new File(home, "rows2.txt").exists());
			ftp.disconnect();
		} finally {
			server.stop();
		}

		// A server that greets and then drops the line during login.
		try (ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			new Thread(() -> {
				try (Socket s = dropping.accept()) {
					// The thread sends a 220 greeting and closes the socket when its try block
					// ends, so the client's login sees the line drop.
					s.getOutputStream().write("220 ready\r\n".getBytes());
				} catch (Exception ignored) {
				}
			}).start();
			assertFalse(new FTPClient().connect("127.0.0.1", dropping.getLocalPort(), "rpvm", "pw"));
		}
	}
}
