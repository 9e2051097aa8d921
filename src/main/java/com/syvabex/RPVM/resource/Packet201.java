/*
 * Encodes one analysis record into a reusable big-endian buffer as three ints, three
 * length-prefixed strings and a final int. The buffer grows only when a record is larger than it.
 * getBuffer hands out the cleared buffer for receiving, and getBytes a scratch array kept at least
 * as large as the buffer.
 */
package com.syvabex.RPVM.resource;

import java.nio.ByteBuffer;

/**
 * 201 패킷 : 분석 데이터 1건
 *  lineNo, errNo, errCnt, method(크기+문자열), d(크기+문자열), prod_cd(크기+문자열), elapsedTime
 */
public class Packet201 {
	public RPVMAnalData analData = new RPVMAnalData();
	public String s = "";
	public ByteBuffer m_byteBuf = ByteBuffer.allocate(64 * 1024);

	private byte[] m_bytes = new byte[0];
	private int m_size = 0;

	// 수신 문자열 버퍼 : m_byteBuf 크기와 같게 유지
	public byte[] getBytes() {
		if (m_bytes.length < m_byteBuf.capacity())
			m_bytes = new byte[m_byteBuf.capacity()];
		return m_bytes;
	}

	public ByteBuffer getBuffer() {
		m_byteBuf.clear();
		return m_byteBuf;
	}

	public ByteBuffer makePacket() {
		byte[] method = analData.method.getBytes();
		byte[] data = analData.d.getBytes();
		byte[] prodCd = analData.prod_cd.getBytes();

		// Seven ints take 28 bytes, plus the default-charset bytes of the three strings. For
		// example, method "1,2" (3 bytes), a 10-byte d and prod_cd "ELS001" (6 bytes) give 28 + 19
		// = 47.
		m_size = 4 * 7 + method.length + data.length + prodCd.length;
		// The buffer never shrinks, so after one large record, later records reuse the larger
		// allocation.
		if (m_size > m_byteBuf.capacity())
			m_byteBuf = ByteBuffer.allocate(m_size);

		m_byteBuf.clear();
		m_byteBuf.putInt(analData.lineNo);
		m_byteBuf.putInt(analData.errNo);
		m_byteBuf.putInt(analData.errCnt);
		m_byteBuf.putInt(method.length).put(method);
		m_byteBuf.putInt(data.length).put(data);
		m_byteBuf.putInt(prodCd.length).put(prodCd);
		m_byteBuf.putInt(analData.elapsedTime);
		return m_byteBuf;
	}

	public int getSize() {
		return m_size;
	}
}
