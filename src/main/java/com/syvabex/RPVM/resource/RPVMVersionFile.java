/*
 * Describes one file by directory and name, and on checkRPVMFileInfo records whether it exists,
 * its size, its last-modified time and its SHA-1 hash. verify joins path and name and runs again
 * before each full-path use, so edits to the public fields take effect.
 */
package com.syvabex.RPVM.resource;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;

///////////////////////////////////////////////////////////////////////////////
// RPVMVersionFile
//    1. RISK 지표 모듈 Jar 파일 정보를 저장하는 소스 정의
//    2. this file name
//    3. this file path    e.g)home/abc, c:\abc ... etc
// 
///////////////////////////////////////////////////////////////////////////////
public class RPVMVersionFile {
	
	public String m_fileName = "";
	public String m_filePath = "";
	public String m_fileHash = "";

	private String separator = System.getProperty("file.separator");
	private String m_fileFullPath = "";
	
	public long m_fileSize = 0;
	public long m_lastModified = 0;
	
	// datasystem 하고 연동되는 파일 경로
	public String m_dsFilePath = "";
	
	// 파일 존재 여부
	public boolean m_exist = false;
	
	public String m_fileStatus = "";

	public RPVMVersionFile() {
	}
	
	/**
	 * The joined full path is not taken from the source; the next getFullPath or check rebuilds
	 * it.
	 */
	public RPVMVersionFile(RPVMVersionFile verFile) {
		m_fileName = verFile.m_fileName;
		m_filePath = verFile.m_filePath;
		m_dsFilePath = verFile.m_dsFilePath;

		m_fileSize = verFile.m_fileSize;
		m_fileHash = verFile.m_fileHash;
		m_exist = verFile.m_exist;
		m_lastModified = verFile.m_lastModified;
	}
	
	public RPVMVersionFile(String fileName, String filePath, String dsFilePath) {
		m_fileName = fileName;
		m_filePath = filePath;
		m_dsFilePath = dsFilePath;
		
		verify();
	}

	public void verify() {
		int len = m_filePath.length();
		// For example, path "home/abc" and name "x.jar" give "home/abc" + separator + "x.jar". A
		// path already ending in '/' or '\\' is used as is, and an empty path yields the bare
		// name.
		char c = len > 0 ? m_filePath.charAt(len-1) : '/';	// 빈 경로는 현재 디렉토리
		
		if ( c != '/' && c != '\\' ) {
			m_filePath += separator;	// system property file.separator 사용
		}
		m_fileFullPath = m_filePath + m_fileName;
	}
	
	public String getFullPath() {
		verify();
		return m_fileFullPath;
	}

	public void clear() {
		m_fileName = "";
		m_filePath = "";
		m_fileHash = "";
		
		m_fileFullPath = "";
		
		m_fileSize = 0;
		m_lastModified = 0;
		m_dsFilePath = "";
		m_exist = false;
		m_fileStatus = "";
	}

	public String getLastModifiedDtm() {
		// Zero means no timestamp was read, as before a check or after clear.
		if( m_lastModified == 0 ) return "";
		
		String val = "";
		Date date = new Date(m_lastModified);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		val = df.format(date);
		
		return val;
	}

	public String getExist() {
		return m_exist ? "Y" : "N"; 
	}

	// RISK RV 의 파일 정보를 체크한다.
	// size, hash, last_modified
	public boolean checkRPVMFileInfo() {

		verify();

		String fileName = null;
		
		fileName = m_filePath + m_fileName;
		File f = new File(fileName);

		m_exist = f.isFile();		
		// A missing path or a directory returns false here, leaving size, date and hash from any
		// earlier check.
		if ( !m_exist ) {
			return false;
		}
		
		m_fileSize = f.length();
		m_lastModified =  f.lastModified();

		// RISK RV 파일 무결성 체크 (SHA1 해시)
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA1");
			
			m_fileHash = calculateHash(sha1, fileName);
			
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static String calculateHash(MessageDigest algorithm, String fileName) throws Exception {
		FileInputStream fis = new FileInputStream(fileName);
		BufferedInputStream bis = new BufferedInputStream(fis);
		DigestInputStream dis = new DigestInputStream(bis, algorithm);
		
		try {
			// Each read feeds the digest; the empty loop body is intended, since only the digest
			// update matters.
			while (dis.read() != -1) {
				;
			}
		} finally {
			dis.close();
			bis.close();
			fis.close();
		}
	
		byte[] hash = algorithm.digest();
	    
		return byteArray2Hex(hash);
	}

	private static String byteArray2Hex(final byte[] hash) {
		Formatter formatter = new Formatter();
		for (byte b : hash) {
			 // Each byte becomes two lowercase hex digits, so byte -1 gives "ff" and a 20-byte
			 // SHA-1 becomes 40 characters.
			 formatter.format("%02x", b);
		}
		return formatter.toString();
	}
}
