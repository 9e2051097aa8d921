/*
 * Fixed 16-byte header of four big-endian ints, with signature defaulting to 99, encoded into and
 * received through one reused buffer.
 */
package com.syvabex.RPVM.resource;

import java.nio.ByteBuffer;

/**
 * 패킷 헤더 16 byte : signature(99), jobId, result, bodySize
 */
public class PacketHeader {
	public int signature = 99;
	public int jobId = 0;
	public int result = 0;
	public int bodySize = 0;

	private ByteBuffer m_byteBuf = ByteBuffer.allocate(16);

	public ByteBuffer getBuffer() {
		m_byteBuf.clear();
		return m_byteBuf;
	}

	public ByteBuffer makePacket() {
		m_byteBuf.clear();
		// The four puts fill the buffer exactly, leaving its position at 16.
		m_byteBuf.putInt(signature);
		m_byteBuf.putInt(jobId);
		m_byteBuf.putInt(result);
		m_byteBuf.putInt(bodySize);
		return m_byteBuf;
	}

	public int getSize() {
		return 16;
	}
}
