/*
 * Carries one RPVMVersionFile's name, path, hash, modification time and size, encoded as three
 * length-prefixed strings followed by two longs. The 4096-byte m_bytes array and buffer are reused
 * for receiving. clear swaps in a new file record instead of resetting the current one, so a
 * caller still holding the old record keeps its values.
 */
package com.syvabex.RPVM.resource;

import java.nio.ByteBuffer;

/**
 * 8xx 버전 패킷 : 파일 정보
 *  fileName(크기+문자열), filePath(크기+문자열), fileHash(크기+문자열), lastModified(8), fileSize(8)
 *  이어서 보내는 파일 데이터는 4096 byte 단위
 */
public class PacketVersion {
	public RPVMVersionFile m_verFile;
	public byte[] m_bytes = new byte[4096];

	private ByteBuffer m_byteBuf = ByteBuffer.allocate(4096);
	private int m_size = 0;

	public PacketVersion() {
		m_verFile = new RPVMVersionFile();
	}

	public PacketVersion(RPVMVersionFile verFile) {
		m_verFile = verFile;
	}

	public void clear() {
		m_verFile = new RPVMVersionFile();
	}

	public byte[] getBytes() {
		return m_bytes;
	}

	public ByteBuffer getBuffer() {
		m_byteBuf.clear();
		return m_byteBuf;
	}

	public ByteBuffer makePacket() {
		byte[] name = m_verFile.m_fileName.getBytes();
		byte[] path = m_verFile.m_filePath.getBytes();
		byte[] hash = m_verFile.m_fileHash.getBytes();

		// Three int lengths (12 bytes) and two longs (16 bytes) make 28 fixed bytes. A 5-byte
		// name, a 3-byte path and a 32-byte hash give 68.
		m_size = 4 * 3 + 8 * 2 + name.length + path.length + hash.length;
		if (m_size > m_byteBuf.capacity())
			m_byteBuf = ByteBuffer.allocate(m_size);

		m_byteBuf.clear();
		m_byteBuf.putInt(name.length).put(name);
		m_byteBuf.putInt(path.length).put(path);
		m_byteBuf.putInt(hash.length).put(hash);
		m_byteBuf.putLong(m_verFile.m_lastModified);
		m_byteBuf.putLong(m_verFile.m_fileSize);
		return m_byteBuf;
	}

	public int getSize() {
		return m_size;
	}
}
