/*
 * Frames a binary message protocol over one SocketChannel: each message is a 16-byte header
 * (signature 99, job id, result, body size) followed by a body whose layout depends on the job id
 * (110, 200, 201, 202, 900 for errors, or a caller-chosen number for version and file transfer).
 * Senders fill a reused packet object and write header and body while holding m_sync. The body
 * receive methods do not read a header, so recvHeader must run first and its job id decides which
 * one to call. Fields are read in fixed order through read and its readInt, readLong and
 * readString helpers, which throw on a closed stream.
 */
package com.syvabex.RPVM.resource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class RPVMProtocolHandler {
	/**
	 * Lock held by every send method across header plus body, so frames from different threads are
	 * written whole and never interleaved.
	 */
	Object m_sync;
	SocketChannel m_sc;
	BufferedOutputStream m_bos = null;
	BufferedInputStream m_bis = null;
	boolean m_binit;

	/**
	 * m_hdr is filled by recvHeader and m_hdrSend by the send paths; keeping them apart means an
	 * unlocked receive does not overwrite the header a locked sender is building.
	 */
	public PacketHeader m_hdr, m_hdrSend;
	public Packet110 m_p110;
	public Packet200 m_p200;
	public Packet201 m_p201;
	public Packet202 m_p202;
	/**
	 * Created on first use by a version send or receive and then reused, so its buffer carries
	 * over between transfers.
	 */
	public PacketVersion m_pVersion;
	public PacketError m_pError;

	/**
	 * An IOException is printed and swallowed, so callers cannot tell whether the close succeeded.
	 */
	public void close() {
		try {
			m_sc.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Header and 110/200 packets are built up front, while 201, 202, error and version packets are
	 * created on first use by their own send or receive methods.
	 */
	public RPVMProtocolHandler(SocketChannel sc) {
		m_sc = sc;
		m_binit = false;
		m_hdr = new PacketHeader();
		m_hdrSend = new PacketHeader();
		m_p110 = new Packet110();
		m_p200 = new Packet200();
		m_p201 = null;
		m_p202 = null;
		m_pError = null;
		m_sync = new Object();

		initialize();
	}

	/**
	 * Returns true whether or not m_binit is set.
	 */
	public boolean initialize() {
		if (m_binit)
			return true;

		return true;
	}

	/**
	 * Consumes exactly 16 bytes as four ints in the order signature, jobId, result, bodySize. A
	 * signature other than 99 throws, so misaligned bytes are never taken for a header. The method
	 * returns true or throws.
	 */
	public boolean recvHeader() throws Exception {
		boolean rtn = false;
		ByteBuffer buf = m_hdr.getBuffer();

		rtn = this.read(buf, 16);
		if (rtn == false)
			throw new Exception("Packet Header read fail.");
		// read leaves position at 16; flip makes limit 16 and position 0 so the getInt calls start
		// at the first header byte.
		buf.flip();
		m_hdr.signature = buf.getInt();
		m_hdr.jobId = buf.getInt();
		m_hdr.result = buf.getInt();
		m_hdr.bodySize = buf.getInt();
		if (m_hdr.signature != 99)
			throw new Exception("HEADER_SINATURE Error...["+ m_hdr.signature + "]");

		buf = null;
		return rtn;
	}

	/**
	 * Sends a header with no body; signature is always 99 and bodySize is passed through
	 * unchecked, so the peer will expect that many body bytes next.
	 */
	public boolean sendHeader(int jobId, int result, int bodySize) {
		synchronized (m_sync) {
			boolean rtn = false;
			ByteBuffer buf = null;

			m_hdrSend.signature = 99;
			m_hdrSend.jobId = jobId;
			m_hdrSend.result = result;
			m_hdrSend.bodySize = bodySize;

			buf = m_hdrSend.makePacket();

			rtn = this.write(buf, 16);
			if (rtn == false) {
				System.out.println("[" + m_hdrSend.jobId + "] Header send fail.");
				return rtn;
			}
			buf = null;
			return rtn;
		}
	}

	// Sync해주기 위해 다른 Write()함수와 동일하나
	// Sync를 해주는 부분을 Skip하기 위해서
	private boolean sendHeaderNoLock(int jobId, int result, int bodySize) {
		// Every caller in this class already holds m_sync, so the header and the body written
		// right after it leave as one uninterrupted frame.
		boolean rtn = false;
		ByteBuffer buf = null;

		m_hdrSend.signature = 99;
		m_hdrSend.jobId = jobId;
		m_hdrSend.result = result;
		m_hdrSend.bodySize = bodySize;

		buf = m_hdrSend.makePacket();

		rtn = this.write(buf, 16);
		if (rtn == false) {
			System.out.println("[" + m_hdrSend.jobId + "] Header send fail.");
			return rtn;
		}
		return rtn;
	}

	//
	// 1. 110, 200 Packet receive
	public boolean recvPacket110() throws Exception {
		// The 110 body is a single 4-byte procCnt; unlike recvPacket200, any value, negatives
		// included, is stored.
		boolean rtn = false;
		ByteBuffer buf = m_p110.getBuffer();
		rtn = read(buf, 4);
		if (rtn == false)
			throw new Exception("110. Packet read fail.");
		buf.flip();

		m_p110.procCnt = buf.getInt();

		buf = null;
		return rtn;
	}

	public boolean sendPacket110(int procCnt) {
		synchronized (m_sync) {
			boolean rtn = false;
			ByteBuffer buf = null;

			m_p110.procCnt = procCnt;

			buf = m_p110.makePacket();
			// 헤더먼저 보낸다.
			rtn = sendHeaderNoLock(110, 0, m_p110.getSize());
			if (rtn == false)
				return rtn;

			// row를 보낸다.
			rtn = write(buf, m_p110.getSize());
			if (rtn == false) {
				System.out.println("110. Packet send fail.");
				return rtn;
			}
			return rtn;
		}
	}

	/**
	 * readInt returns -1 on failure, so any negative procCnt, real or failed, is rejected with an
	 * exception; the method returns true or throws.
	 */
	public boolean recvPacket200() throws Exception {
		boolean rtn = false;
		ByteBuffer buf = m_p200.getBuffer();

		m_p200.procCnt = readInt(buf, 4);

		if (m_p200.procCnt < 0)
			throw new Exception("200. Packet procCnt read fail.");

		buf = null;
		return true;
	}

	public boolean sendPacket200(int procCnt) {
		synchronized (m_sync) {
			boolean rtn = false;
			ByteBuffer buf = null;

			m_p200.procCnt = procCnt;

			buf = m_p200.makePacket();
			// 헤더먼저 보낸다.
			rtn = sendHeaderNoLock(200, 0, m_p200.getSize());
			if (rtn == false)
				return rtn;
			// row를 보낸다.
			rtn = write(buf, m_p200.getSize());
			if (rtn == false) {
				System.out.println("200. Packet send fail.");
				return rtn;
			}
			return rtn;
		}
	}

	// //
	// 2. 201 Packet receive
	// -------------------------------------------------------------------
	// PACKET_ANALDATA recv

	public boolean recvPacket201() throws Exception {
		// The Packet201 is kept and reused, so a buffer grown below stays large for every later
		// 201 packet.
		if (m_p201 == null)
			m_p201 = new Packet201();

		// Fields arrive in wire order lineNo, errNo, errCnt, then the length-prefixed strings
		// method, analysis data and prod_cd, then elapsedTime; reordering any read would misalign
		// every field after it.
		byte[] bytes = m_p201.getBytes();
		ByteBuffer buf = m_p201.getBuffer();

		// 7. LineNo
		m_p201.analData.lineNo = readInt(buf, 4);
		// Negative values double as readInt's failure marker, so each int field is required to be
		// zero or more.
		if (m_p201.analData.lineNo < 0)
			throw new Exception("201. Packet lineNo read fail. LineNo[" + m_p201.analData.lineNo + "]");

		// 8. ErrorNo
		m_p201.analData.errNo = readInt(buf, 4);
		
		if (m_p201.analData.errNo < 0)
			throw new Exception("201. Packet  errNo read fail. ErrNo[" + m_p201.analData.errNo + "]");

		// 9. Total Error cnt
			m_p201.analData.errCnt = readInt(buf, 4);
			if (m_p201.analData.errCnt < 0)
				throw new Exception("201. Packet  errCnt read fail. ErrCnt[" + m_p201.analData.errCnt + "]");

		// 10. ANAL_METHOD String byte size
		int size = readInt(buf, 4);
		// Each string is sent as a 4-byte byte count followed by the bytes; a count of zero gives
		// an empty string without reading.
		if (size < 0)
			throw new Exception("201. Packet analMethod size read fail. size[" + size + "]");
		m_p201.analData.method = readString(buf, bytes, size);
		if (m_p201.analData.method == null)
			throw new Exception("LineNo : " + m_p201.analData.lineNo +" : 201. Packet analMethod String read fail. method[" + m_p201.analData.method + "]");

		// 10. Analysis_data string 크기
		size = readInt(buf, 4);
		if (size < 0)
			throw new Exception("201. Packet  analData size read fail. size[" + size + "]");
		
		// Only the analysis string gets this growth; a longer method or prod_cd string makes
		// readString throw. The new buffer is exactly size bytes, e.g. a 6000-byte string against
		// capacity 4096 gives capacity 6000, and buf and bytes are fetched again so the later
		// reads use the new storage.
		if( (size > m_p201.m_byteBuf.capacity()) ) {
			int oldCapacity = m_p201.m_byteBuf .capacity();
			m_p201.m_byteBuf = null;
			m_p201.m_byteBuf = ByteBuffer.allocate(size);
			System.out.println("*ByteBuffer Size increase from [" + oldCapacity + "] to [" + m_p201.m_byteBuf .capacity() + "]");
			buf = m_p201.getBuffer();
			bytes = m_p201.getBytes();
		}			
		
		m_p201.s = readString(buf, bytes, size);
		if (m_p201.s == null)
			throw new Exception("LineNo : " + m_p201.analData.lineNo +" : 201. Packet analData Stringread fail. string[" + m_p201.s + "]");
		// 12. 분석 데이터를 배열에 넣는다.
		m_p201.analData.setAnalData(m_p201.s);
		// Prod_cd
		size = readInt(buf, 4);
		if (size < 0)
			throw new Exception("201. Packet prod_cd size read fail. size[" + size + "]");
		m_p201.analData.prod_cd = readString(buf, bytes, size);
		if (m_p201.analData.prod_cd == null)
			throw new Exception("LineNo : " + m_p201.analData.lineNo +" : 201. Packet prod_cd Stringread fail. PROD_CD[" + m_p201.analData.prod_cd + "]");

		// 13. Analysis elapsed time
		m_p201.analData.elapsedTime = readInt(buf, 4);
		if (m_p201.analData.elapsedTime < 0)
			throw new Exception("201. Packet elapsed time read fail. elapsedTime[" + m_p201.analData.elapsedTime+ "]");
		bytes = null;
		buf = null;
		return true;
	}

	public boolean sendPacket201(RPVMAnalData analData) {
		boolean rtn = false;    
		ByteBuffer buf = null;
		if (m_p201 == null)
			m_p201 = new Packet201();

		synchronized (m_sync) {
			m_p201.analData = analData;
			// Capacity is compared with the byte length of analData.d in the platform default
			// charset; when too small the buffer is replaced with 500 bytes of headroom, e.g. 5000
			// bytes gives capacity 5500.
			int size = analData.d.getBytes().length;
			if( (size > m_p201.m_byteBuf.capacity()) ) {
				int oldCapacity = m_p201.m_byteBuf .capacity();
				m_p201.m_byteBuf = null;
				m_p201.m_byteBuf = ByteBuffer.allocate(size+500);
				System.out.println("*ByteBuffer Size increase from [" + oldCapacity + "] to [" + m_p201.m_byteBuf .capacity() + "]");
			}			
			
			buf = m_p201.makePacket();

			// 헤더먼저 보낸다.
			rtn = sendHeaderNoLock(201, 0, m_p201.getSize());
			if (rtn == false)
				return rtn;
			// row를 보낸다.
			rtn = write(buf, m_p201.getSize());
			if (rtn == false) {
				System.out.println("201. Packet send fail.");
				return rtn;
			}
			buf = null;
			// Clearing the reference after a complete send keeps the caller's data from lingering
			// in the shared packet until the next call.
			m_p201.analData = null;
		}
		return rtn;
	}

	// //
	// 3. 202 Packet receive
	// -------------------------------------------------------------------
	// PACKET_ANALDATA recv
	public boolean recvPacket202() throws Exception {
		// Reads the same field order as recvPacket201 into a reused Packet202, growing its buffer
		// to exactly the analysis string size when needed.
		if (m_p202 == null)
			m_p202 = new Packet202();

		byte[] bytes = m_p202.getBytes();
		ByteBuffer buf = m_p202.getBuffer();

		// 7. LineNo
		m_p202.analData.lineNo = readInt(buf, 4);
		if (m_p202.analData.lineNo < 0)
			throw new Exception("201. Packet lineNo read fail. LineNo[" + m_p202.analData.lineNo + "]");

		// 8. ErrorNo
		m_p202.analData.errNo = readInt(buf, 4);
		
			m_p202.analData.errCnt = readInt(buf, 4);

			if (m_p202.analData.errCnt < 0)
				throw new Exception("201. Packet errCnt read fail. ErrCnt[" + m_p202.analData.errCnt+ "]");
		

		// 10. ANAL_METHOD String byte size
		int size = readInt(buf, 4);
		if (size < 0)
			throw new Exception("201. Packet analMethod size read fail. size[" + size + "]");
		m_p202.analData.method = readString(buf, bytes, size);
		if (m_p202.analData.method == null)
			throw new Exception("201. Packet analMethod String read fail. method[" + m_p202.analData.method + "]");

		// 10. Analysis_data string 크기
		size = readInt(buf, 4);
		if (size < 0)
			throw new Exception("201. Packet analMethod size read fail. size[" + size + "]");
		
		// Matches the growth in recvPacket201 without the log line; buf and bytes are refetched so
		// the remaining reads use the new buffer.
		if( size > m_p202.m_byteBuf.capacity() ) {
			m_p202.m_byteBuf = null;
			m_p202.m_byteBuf = ByteBuffer.allocate(size);
			buf = m_p202.getBuffer();
			bytes = m_p202.getBytes();
		}

		m_p202.s = readString(buf, bytes, size);
		if (m_p202.s == null)
			throw new Exception("201. Packet analData String read fail. string[" + m_p202.s + "]");
		// 12. 분석 데이터를 배열에 넣는다.
		m_p202.analData.setAnalData(m_p202.s);

		// Prod_cd
		size = readInt(buf, 4);
		if (size < 0)
			throw new Exception("201. Packet  prod_cd size read fail. size[" + size + "]");
		m_p202.analData.prod_cd = readString(buf, bytes, size);
		if (m_p202.analData.prod_cd == null)
			throw new Exception("201. Packet prod_cd String read fail. PROD_CD["+ m_p202.analData.prod_cd + "]");
				
		
		// 13. Analysis elapsed time
		m_p202.analData.elapsedTime = readInt(buf, 4);
		if (m_p202.analData.elapsedTime < 0)
			throw new Exception("201. Packet elapsedTime read fail. elapsedTime[" + m_p202.analData.elapsedTime+ "]");
		bytes = null;
		buf = null;

		return true;
	}

	public boolean sendPacket202(RPVMAnalData analData) {
		boolean rtn = false;
		ByteBuffer buf = null;
		synchronized (m_sync) {
			// Creation happens inside the m_sync block, so two first-time senders cannot each
			// build their own Packet202.
			if (m_p202 == null)
				m_p202 = new Packet202();
			
			m_p202.analData = analData;
			
			int size = analData.d.getBytes().length;
			if( (size > m_p202.m_byteBuf.capacity()) ) {
				int oldCapacity = m_p202.m_byteBuf .capacity();
				m_p202.m_byteBuf = null;
				m_p202.m_byteBuf = ByteBuffer.allocate(size+500);
				System.out.println("*ByteBuffer Size increase from [" + oldCapacity + "] to [" + m_p202.m_byteBuf .capacity() + "]");
			}			
			
			// Data with no method or a lineNo of -1 is logged and refused before makePacket, so no
			// header goes out and the peer receives nothing for it.
			if( m_p202.analData.method == null || m_p202.analData.lineNo == -1 ) {
				System.out.println("Analysis of data error return value.");
				System.out.println("lineNo["+m_p202.analData.lineNo+"]");
				System.out.println("Method["+m_p202.analData.method+"]");
				return false;
			}
			buf = m_p202.makePacket();
			// 헤더먼저 보낸다.
			rtn = sendHeaderNoLock(202, 0, m_p202.getSize());
			if (rtn == false)
				return rtn;
			// row를 보낸다.
			rtn = write(buf, m_p202.getSize());
			if (rtn == false) {
				System.out.println("202. Packet send fail.");
				return rtn;
			}
			buf = null;
			m_p202.analData = null;
			analData = null;
		}
		return rtn;
	}
	
	/**
	 * Sends a header numbered headNo, then the metadata body, and, when sendFileData is true, the
	 * raw file bytes with no further header; recvPacketVersion on the other side reads as many
	 * content bytes as the metadata's file size states.
	 */
	public boolean sendPacketVersion(int headNo,RPVMVersionFile verFile,boolean sendFileData) {
		boolean rtn = false;
		int off = 0;
		synchronized (m_sync) {
	        
			ByteBuffer buf = null;

			// The first call's verFile builds the packet; later calls only replace m_verFile
			// before makePacket.
			if(m_pVersion==null)	
				m_pVersion = new PacketVersion(verFile);
			m_pVersion.m_verFile = verFile;
			buf = m_pVersion.makePacket();
			// 헤더먼저 보낸다.
			rtn = sendHeaderNoLock(headNo, 0, m_pVersion.getSize());
			if (rtn == false)
				return rtn;
			// PacketVersion 송신, m_pVersion 내부 형식으로 버퍼를 만들어 보낸다.
			rtn = write(buf, m_pVersion.getSize());
			if (rtn == false)
				return rtn;
			
			if(sendFileData==false) 	{
				buf = null;				
				return true;
			}
			// 2. PathFile data를 보낸다.
			String fileFullPath = m_pVersion.m_verFile.getFullPath();
			// Chunks of up to 4096 bytes are read into m_pVersion.m_bytes, copied to the start of
			// buf and written; a chunk longer than buf's capacity makes write return false.
			try (FileInputStream fis = new FileInputStream(fileFullPath)) {
				BufferedInputStream bis = new BufferedInputStream(fis);
				int len 		= 0;
				off 		= 0;
				while( (len = bis.read(this.m_pVersion.m_bytes,0,4096)) != -1 )
				{
					// position 0 and limit len are set before put so the chunk lands at the start
					// of buf; write then sends exactly len bytes from there.
					buf.position(0);
					buf.limit(len);
					buf.put(this.m_pVersion.m_bytes, 0, len);
					if (write(buf, len) == false) {
						System.out.println("Error. Packet file data send fail");
						return false;
					}
					off += len;
					// off counts bytes sent so far; the carriage return redraws the bar on one
					// console line.
					System.out.print(String.format("\r%s",progressBar(off,(int)m_pVersion.m_verFile.m_fileSize)));
				}
				System.out.print("\n");
				bis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			
			System.out.println("File :["+m_pVersion.m_verFile.m_fileName+"] Transfer completion.["+off+"]");
		    return rtn;
		}
	}

	/**
	 * Metadata is read in order file name, path and hash (each length-prefixed), then lastModified
	 * and fileSize as 8-byte longs; a file name length of zero is refused, unlike the other
	 * strings. When recvFileData is true, exactly fileSize content bytes follow and are written to
	 * disk.
	 */
	public boolean recvPacketVersion(boolean recvFileData) throws Exception {
		boolean rtn = false;
		if (m_pVersion == null)
			m_pVersion = new PacketVersion();
		m_pVersion.clear();
		
		byte[] bytes               = m_pVersion.getBytes();
		ByteBuffer buf             = m_pVersion.getBuffer();
		
		int size = this.readInt(buf, 4);		
		if ( size <= 0) 	throw new Exception("Version. Packet FileName size read() fail");
		m_pVersion.m_verFile.m_fileName = readString( buf,bytes,size );
		if ( m_pVersion.m_verFile.m_fileName == null)	throw new Exception("Version. Packet FileName String read() fail");
				
		// 11. FilePath 크기
		size = readInt(buf, 4);
		if (size < 0) 	throw new Exception("Version. Packet File path size read() fail");
		m_pVersion.m_verFile.m_filePath = readString( buf,bytes,size );
		if ( m_pVersion.m_verFile.m_filePath == null)	throw new Exception("Version. Packet File path read() fail");
		
		size = readInt(buf, 4);
		if (size < 0) 		throw new Exception("Version. 패킷  해시  size read 실패");
		m_pVersion.m_verFile.m_fileHash = readString( buf,bytes,size );
		if ( m_pVersion.m_verFile.m_fileHash == null)	throw new Exception("Version. 패킷  해시   read 실패");
		
		m_pVersion.m_verFile.m_lastModified = readLong( buf,8 );
		if (m_pVersion.m_verFile.m_lastModified < 0) 		throw new Exception("Version. 패킷  lastmodified read 실패");
		
		m_pVersion.m_verFile.m_fileSize = readLong( buf,8 );
		if (m_pVersion.m_verFile.m_fileSize < 0) 		throw new Exception("Version. 패킷  파일 경로 size read 실패");

		if( recvFileData==false ) {
			bytes=null;
			buf=null;
			return true;
		}
		//
		// 2. PathFile data를 읽는다.		
		String fileFullPath = m_pVersion.m_verFile.getFullPath();
		// 수신 파일은 RPVMds 폴더(user.dir) 안에만 쓴다.
		File home = new File(System.getProperty("user.dir")).getCanonicalFile();
		// Canonical paths resolve dot-dot segments and symbolic links, so a name such as one
		// starting with ../ that resolves outside the working directory is refused before any
		// directory or file is created.
		if( new File(fileFullPath).getCanonicalFile().toPath().startsWith(home.toPath()) == false )
			throw new Exception(fileFullPath + " RPVMds 폴더[" + home + "] 밖의 경로임...");
		// getAbsoluteFile resolves a relative path against the working directory; mkdirs creates
		// missing parents, and a false return throws.
		File directory = new File( m_pVersion.m_verFile.m_filePath ).getAbsoluteFile();
		if( directory.exists() == false ) {
			if( directory.mkdirs()==false)
				throw new Exception(m_pVersion.m_verFile.m_filePath+" 디렉토리 생성 실패...");
		}
		
		try (FileOutputStream fos = new FileOutputStream(fileFullPath)) {
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			// Locks the handler itself rather than m_sync, so among the send methods only
			// sendPacketError, which is also a synchronized method, waits on it.
			synchronized( this) {
				long remain = m_pVersion.m_verFile.m_fileSize;
				int off = 0;
				size = 0;
				while (remain > 0) {
					// Each pass takes the smaller of remain and 4096, e.g. fileSize 10000 gives
					// chunks 4096, 4096 and 1808, and remain reaches exactly 0.
					if (remain > 4096)
						size = 4096;
					else
						size = (int) remain;
					
					buf.limit( size);
					buf.position(0);
					rtn = read(buf,size);
					if (rtn == false)
						throw new Exception("Version. 패킷 file data read 실패");
					
					// read leaves position at size; resetting it lets get copy the chunk into
					// bytes before it goes to disk.
					buf.position(0);
					buf.get(bytes, 0,size);
					
					off += size;
					bos.write(bytes, 0, size);
					remain -= size;
					System.out.print(String.format("\r%s",progressBar(off,(int)m_pVersion.m_verFile.m_fileSize)));
				}
			}
			// Integer division by 1000, so 10000 bytes prints as 10.
			System.out.println("파일 수신 종료["+m_pVersion.m_verFile.m_fileName+"] size:["+(m_pVersion.m_verFile.m_fileSize/1000) +"KBytes]");
			bos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		} 	

		bytes = null;
		buf = null;
		
		// With fileSize 0 the loop never runs and rtn stays false, so the method returns false
		// even though an empty file was created.
		return rtn;
	}
		
	
	/**
	 * The body is a 4-byte errNo, a 4-byte message length, then that many message bytes decoded in
	 * the platform default charset. A length of 0 gives an empty message; a negative length or one
	 * beyond buffer capacity makes ByteBuffer.limit throw IllegalArgumentException before read
	 * runs its own checks.
	 */
	public boolean recvPacketError() throws Exception {
		boolean rtn = false;
		int size = 0;
		if (m_pError == null)
			m_pError = new PacketError();
		byte[] bytes = m_pError.getBytes();
		ByteBuffer buf = m_pError.getBuffer();
		
		// errcode
		buf.limit(4);
		buf.position(0);
		rtn = this.read(buf, 4);
		if (rtn == false)
			throw new Exception("Error. 패킷 lineNo read 실패");
		buf.position(0);
		m_pError.errNo = buf.getInt();

		buf.limit(4);
		buf.position(0);
		rtn = this.read(buf, 4);
		if (rtn == false)
			throw new Exception("Error. 패킷 analMethod size read 실패");
		buf.position(0);
		size = buf.getInt();

		buf.limit(size);
		buf.position(0);
		rtn = this.read(buf, size);
		if (rtn == false) {
			System.out.println("Error. 패킷 analMethod String read 실패");
			return rtn;
		}
		buf.position(0);
		buf.get(bytes, 0, size);
		m_pError.errMsg = new String(bytes,0,size);
		bytes = null;
		System.out.println( "erroNo : ["+m_pError.errNo+"] "+m_pError.errMsg );	
		buf = null;
		return rtn;
	}

	//
	// 5. Error exception packet send
	public synchronized boolean sendPacketError(int errNo, String errMsg) {
		// Holds both the handler's own monitor, from the synchronized method, and m_sync; job id
		// 900 marks the frame as an error.
		synchronized (m_sync) {
		boolean rtn = false;
		ByteBuffer buf = null;

		if (m_pError == null)
			m_pError = new PacketError();

		// ERROR NO
		m_pError.errNo = errNo;
		// MESSAGE
		m_pError.errMsg = errMsg;

		buf = m_pError.makePacket();

		// 헤더를 먼저 보낸다.
		rtn = sendHeaderNoLock(900, 0, m_pError.getSize());
		if (rtn == false)
			return rtn;

		// 전송
		rtn = write(buf, m_pError.getSize());
		if (rtn == false) {
			System.out.println("Error. Packet send fail");
			return rtn;
		}
		System.out.println("Error. Packet send sucess");
		return rtn;
		}
	}

	//
	// -------------------------- Packet receive end

	public boolean read(ByteBuffer buf, int size) throws Exception {
		// Fills buf from index 0 up to size bytes, looping because one channel read may return
		// fewer; end of stream throws. It returns true or throws, size 0 returns at once without
		// touching buf, and afterwards position equals size, so callers reset or flip before
		// getting values.
		boolean rtn = false;

		if (size == 0)
			return true;

		if (size < 0)
			throw new Exception("read size is < 0. value[" + size + "] read() fail.");

		if (size > buf.capacity())
			throw new Exception("size > buf.capacity size["+size+"] capacity [" + buf.capacity() + "] read() fail.");

		try {
			buf.position(0);
			buf.limit(size);
			while (buf.hasRemaining()) {
				if (m_sc.read(buf) == -1)
					throw new Exception("Socket close - End.");
			}
			rtn = true; // succeed
		} catch (SocketTimeoutException ex) {
			throw new Exception("Socket Timeout:" + ex.toString());
		} catch (SocketException e0) {
			throw new Exception("SOCKET EXCEPTION : " + e0.toString());
		} catch (UnknownHostException e1) {
			throw new Exception("Server Address Error");
		}

		return rtn;
	}

	/**
	 * Sends bytes 0 to size of buf and reports failure by returning false instead of throwing: a
	 * bad size, a closed socket, a long stall or any caught exception each end with false after a
	 * log line.
	 */
	public boolean write(ByteBuffer buf, int size) {
		boolean rtn = false;
		int sb = 0;
		int cnt = 0;
		if (size == 0)
			return true;

		if (size < 0) {
			System.out.println("size의 값이 음수임. value[" + size + "] write() 실패");
			return false;
		}

		if (size > buf.capacity()) {
			System.out.println("size > buf.capacity size[" + size + "] capacity [" + buf.capacity() + "] write() 실패");
			return false;
		}

		try {
			buf.position(0);
			buf.limit(size);

			while (buf.hasRemaining()) {

				// 이미 소켓이 닫혀 있다면....
				if (m_sc.socket().isClosed())
				{
					System.out.println("소켓이 닫혀있어 종료함...");
					return false;
				}
				sb = m_sc.write(buf);
				// 10ms 간격으로 12000회(약 120초) 동안 전송량이 없으면 실패로 본다.
				if (sb == 0) {
					if (++cnt >= 12000) {
						System.out.println("60*2초간1byte의 데이터도 전송하지 못함.  데이터 송신을 실패... write() 강제 종료");
						return false;
					}
					Thread.sleep(10);
				} else {
					// Any progress resets the counter, so the limit applies to consecutive
					// zero-byte writes rather than to the whole transfer time.
					cnt = 0;
				}
			}
			rtn = true;
		} catch (SocketException e0) {
			System.out.println("SOCKET EXCEPTION : " + e0.toString());
			e0.printStackTrace();
		} catch (UnknownHostException e1) {
			System.out.println("Server Address Error");
			e1.printStackTrace();
		} catch (Exception e2) {
			System.out.println("EXCEPTION :" + e2.toString());
			System.out.println(e2.getMessage());
			e2.printStackTrace();
		}
		return rtn;
	}

	/**
	 * Returns -1 on a bad size, so a real negative value on the wire cannot be told apart from
	 * failure; every caller passes 4, the width getInt needs.
	 */
	private int readInt(ByteBuffer buf, int size) throws Exception {
		int rtnValue = 0;

		if (size == 0)
			return 0;

		if (size < 0) {
			System.out.println("size의 값이 음수임. value[" + size + "] readString() 실패");
			return -1;
		}

		if (size > buf.capacity()) {
			System.out.println("size > buf.capacity size[" + size +"] capacity [" + buf.capacity() + "] readInt() 실패");
			return -1;
		}

		buf.position(0);
		buf.limit(size);

		if (!this.read(buf, size))
			return -1;
		buf.position(0);
		rtnValue = buf.getInt();

		return rtnValue;
	}

	/**
	 * Same pattern as readInt with 8 bytes for getLong; a negative result is treated by callers as
	 * failure.
	 */
	private long readLong(ByteBuffer buf, int size) throws Exception {
		long rtnValue = 0;

		if (size == 0)
			return 0;

		if (size < 0) {
			System.out.println("size의 값이 음수임. value[" + size
					+ "] readLong() 실패");
			return -1;
		}

		if (size > buf.capacity()) {
			System.out.println("size > buf.capacity size[" + size
					+ "] capacity [" + buf.capacity() + "] readString() 실패");
			return -1;
		}

		buf.position(0);
		buf.limit(size);

		if (!this.read(buf, size))
			return -1;
		buf.position(0);
		rtnValue = buf.getLong();

		return rtnValue;
	}

	/**
	 * Copies size bytes out through bytes, which therefore needs at least size elements, and
	 * decodes them in the platform default charset. Size 0 returns an empty string without
	 * reading; a size above capacity throws.
	 */
	private String readString(ByteBuffer buf, byte[] bytes, int size)
			throws Exception {
		String rtnValue = null;

		if (size == 0)
			return "";

		if (size < 0) {
			throw new Exception("size의 값이 음수임. value[" + size
					+ "] readString() 실패");
		}

		if (size > buf.capacity()) {
			throw new Exception("size > buf.capacity size[" + size
					+ "] capacity [" + buf.capacity() + "] readString() 실패");
		}

		buf.position(0);
		buf.limit(size);

		if (!this.read(buf, size))
			return null;
		buf.position(0);
		buf.get(bytes, 0, size);
		rtnValue = new String(bytes, 0, size);

		return rtnValue;
	}
	
	public static String progressBar(int currentValue, int maxValue) {
		int progressBarLength = 33;

		if (progressBarLength < 9 || progressBarLength % 2 == 0)
			throw new ArithmeticException("formattedPercent.length() = 9! + even number of chars (one for each side)");
		// ceil rounds any partial cell up: 50 of 100 gives 33 / 100 * 50 = 16.5, so 17 filled
		// cells.
		int currentProgressBarIndex = (int) Math.ceil((double) progressBarLength / maxValue * currentValue);
		// The shown percent comes from filled cells, not the raw ratio: 17 cells gives 100 * 17 /
		// 33 = 51.5, rendered as a 9-character label.
		String formattedPercent = String.format(" %5.1f %% ", (double)(100 * currentProgressBarIndex) / progressBarLength);
		// (33 - 9) / 2 = 12, so the label covers indices 12 to 20 and the bar still spans 33
		// cells.
		int percentStartIndex = (progressBarLength - formattedPercent.length()) / 2;
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int progressBarIndex = 0; progressBarIndex < progressBarLength; progressBarIndex++) {
			// Inside the label span only the first index appends the label and the rest add
			// nothing; outside it, indices below the filled count get '=' and the others a space,
			// so 50 of 100 gives 12 '=' cells, the label, then 12 spaces.
			if (progressBarIndex > (percentStartIndex - 1) && progressBarIndex < (percentStartIndex + formattedPercent.length()))
			{
				if (progressBarIndex == percentStartIndex)
				    sb.append(formattedPercent);
			}
			else
				sb.append(currentProgressBarIndex <= progressBarIndex ? " " : "=");
		}
		sb.append("]");
		return sb.toString();
	}
}
