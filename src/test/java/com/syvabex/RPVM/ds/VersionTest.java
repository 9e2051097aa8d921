package com.syvabex.RPVM.ds;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syvabex.RPVM.resource.RPVMVersionFile;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Random;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: version check and file distribution, 800..821. */
class VersionTest extends OpenSession {
	@TempDir
	File dir;

	@AfterEach
	void end() {
		c.rph.sendHeader(891, 0, 0);
	}

	File file(String name, int size) throws Exception {
		byte[] b = new byte[size];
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
		assertEquals(890, c.next());

		vf.m_fileSize++;
		c.rph.sendPacketVersion(810, vf, false);
		assertEquals(812, c.next());
	}

	@Test
	void sentFileArrivesWhole() throws Exception {
		File src = file("src.bin", 3 * 4096 + 123);
		RPVMVersionFile target = new RPVMVersionFile("src.bin", dir.getPath() + "/dist", "");
		target.m_fileSize = src.length();
		// One machine: the info names the target folder, so the bytes follow as sendPacketVersion(815, file, true) sends them.
		c.rph.sendPacketVersion(815, target, false);
		byte[] data = Files.readAllBytes(src.toPath());
		c.rph.write(ByteBuffer.wrap(data), data.length);
		assertEquals(890, c.next());
		assertArrayEquals(data, Files.readAllBytes(new File(dir, "dist/src.bin").toPath()));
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
	}
}
