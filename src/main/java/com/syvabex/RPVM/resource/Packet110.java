/*
 * Holds one 4-byte int and reuses a single buffer both to receive it and to encode it. makePacket
 * returns that buffer unflipped, with its position at 4.
 */
package com.syvabex.RPVM.resource;

import java.nio.ByteBuffer;

/**
 * 110 패킷 : 분석 프로세스 개수(procCnt) 4 byte
 */
public class Packet110 {
	public int procCnt = 0;

	private ByteBuffer m_byteBuf = ByteBuffer.allocate(4);

	public ByteBuffer getBuffer() {
		m_byteBuf.clear();
		return m_byteBuf;
	}

	public ByteBuffer makePacket() {
		m_byteBuf.clear();
		m_byteBuf.putInt(procCnt);
		return m_byteBuf;
	}

	public int getSize() {
		return 4;
	}
}
