/*
 * Encodes an error number and a length-prefixed message into a 4096-byte buffer, which is replaced
 * by an exact-size one when the message needs more room; getSize reports the length of the last
 * encoded packet.
 */
package com.syvabex.RPVM.resource;

import java.nio.ByteBuffer;

/**
 * 오류 패킷 : errNo(4), errMsg(크기+문자열)
 */
public class PacketError {
	public int errNo = 0;
	public String errMsg = "";

	private ByteBuffer m_byteBuf = ByteBuffer.allocate(4096);
	private byte[] m_bytes = new byte[4096];
	private int m_size = 0;

	public byte[] getBytes() {
		return m_bytes;
	}

	public ByteBuffer getBuffer() {
		m_byteBuf.clear();
		return m_byteBuf;
	}

	public ByteBuffer makePacket() {
		byte[] msg = errMsg.getBytes();

		// Two ints plus the message bytes, so a 10-byte message gives 18.
		m_size = 4 * 2 + msg.length;
		if (m_size > m_byteBuf.capacity())
			m_byteBuf = ByteBuffer.allocate(m_size);

		m_byteBuf.clear();
		m_byteBuf.putInt(errNo);
		m_byteBuf.putInt(msg.length).put(msg);
		return m_byteBuf;
	}

	public int getSize() {
		return m_size;
	}
}
