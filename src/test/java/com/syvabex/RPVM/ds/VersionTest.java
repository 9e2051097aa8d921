/*
 * Exercises version exchange: the 800 and 802 handshakes, file comparison with 810, sending a file
 * with 815, and reading the server's own file info with 820. Each exchange ends with 890 from the
 * server. Files are written to a per-test temporary folder, and every case sends 891 afterwards so
 * the session ends.
 */
package com.syvabex.RPVM.ds;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.syvabex.RPVM.resource.RPVMVersionFile;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Random;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Version check and file distribution, 800..821. */
class VersionTest extends OpenSession {
	@TempDir
	File dir;

	@AfterEach
	void end() {
		// Sends the disconnect request so the inherited check, which runs after this method, finds
		// the server thread ended.
		c.rph.sendHeader(891, 0, 0);
	}

	File file(String name, int size) throws Exception {
		byte[] b = new byte[size];
		// Seeding Random with the size makes each file's content repeatable for a given size.
		new Random(size).nextBytes(b);
		return Files.write(new File(dir, name).toPath(), b).toFile();
	}

	@Test
	void sameFileIsKeptOtherIsAskedFor() throws Exception {
		c.rph.sendHeader(800, 0, 0);
		assertEquals(801, c.next());
		c.rph.sendHeader(802, 0, 0);
		assertEquals(803, c.next());

		file("same.bin", 5000);
		RPVMVersionFile vf = new RPVMVersionFile("same.bin", dir.getPath(), "");
		vf.checkRPVMFileInfo();
		c.rph.sendPacketVersion(810, vf, false);
		assertEquals(811, c.next());
		// Matching info gets 811 and then 890. Changing only the size by one byte gets 812
		// instead.
		assertEquals(890, c.next());

		vf.m_fileSize++;
		c.rph.sendPacketVersion(810, vf, false);
		assertEquals(812, c.next());
	}

	@Test
	void sentFileArrivesWhole() throws Exception {
		File src = file("src.bin", 3 * 4096 + 123);
		// Into the server's own folder (its working directory), two folders that aren't there yet.
		String path = "target/version-test/" + System.nanoTime() + "/dist";
		RPVMVersionFile target = new RPVMVersionFile("src.bin", path, "");
		// Only the size is filled in, telling the server how many raw bytes follow the info
		// packet.
		target.m_fileSize = src.length();
		// One machine: the info names the target folder, so the bytes follow as sendPacketVersion(815, file, true) sends them.
		c.rph.sendPacketVersion(815, target, false);
		byte[] data = Files.readAllBytes(src.toPath());
		// 3 × 4096 + 123 = 12411 bytes go out raw, right after the info packet, in one write.
		c.rph.write(ByteBuffer.wrap(data), data.length);
		assertEquals(890, c.next());
		assertArrayEquals(data, Files.readAllBytes(new File(path, "src.bin").toPath()));
	}

	@Test
	void fileOutsideServerFolderIsRefused() throws Exception {
		RPVMVersionFile target = new RPVMVersionFile("out.bin", dir.getPath(), "");
		// false means the local file could not be read, so only the info went out. The target
		// folder lies outside the server's folder, so the server closes the line and writes
		// nothing.
		assertFalse(c.rph.sendPacketVersion(815, target, true)); // no such file on this side either
		assertThrows(Exception.class, () -> c.next()); // the server ends the session
		assertFalse(new File(dir, "out.bin").exists());
	}

	@Test
	void serverReportsItsOwnFileInfo() throws Exception {
		file("own.bin", 700);
		RPVMVersionFile local = new RPVMVersionFile("own.bin", dir.getPath(), "");
		local.checkRPVMFileInfo();
		c.rph.sendPacketVersion(820, new RPVMVersionFile("own.bin", dir.getPath(), ""), false);
		assertEquals(821, c.next());
		c.rph.recvPacketVersion(false);
		RPVMVersionFile remote = c.rph.m_pVersion.m_verFile;
		assertEquals(local.m_fileHash, remote.m_fileHash);
		assertEquals(700, remote.m_fileSize);
		assertEquals(local.m_lastModified, remote.m_lastModified);
		assertEquals(890, c.next());

		// An empty path: a file of the server's own folder.
		c.rph.sendPacketVersion(820, new RPVMVersionFile("pom.xml", "", ""), false);
		assertEquals(821, c.next());
		c.rph.recvPacketVersion(false);
		// An empty path resolves against the server's working directory, which here is the same as
		// this JVM's.
		assertEquals(new File("pom.xml").length(), c.rph.m_pVersion.m_verFile.m_fileSize);
		assertEquals(890, c.next());
	}
}
