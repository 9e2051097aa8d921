package com.syvabex.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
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

/** Job 16: FTPClient against Apache FtpServer on 127.0.0.1. */
class FTPClientTest {
	@TempDir
	File dir;

	@Test
	void putSizeGetBack() throws Exception {
		int port;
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
			assertEquals(1, ftp.getFileSize("rows.txt"));
			assertEquals(0, ftp.getFileSize("none.txt"));
			File back = new File(dir, "back.txt");
			assertTrue(ftp.getFile("/", "rows.txt", back.getPath()));
			assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(back.toPath()));
			ftp.disconnect();
		} finally {
			server.stop();
		}
	}
}
