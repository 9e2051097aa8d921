/*
 * Reads and updates a key=value text configuration file named at construction. The constructor
 * checks once whether the file exists; getConfig(key) and setConfig act only if it did, while
 * getConfig(key, default) opens the file regardless. Lookups scan lines in order, skip blank lines
 * and lines starting with '#', and stop at the first matching key. setConfig rewrites the whole
 * file, replacing matching lines or appending the key.
 */
package com.syvabex.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

public class UserConfigHandle {
	private String m_ConfigFileName = "";
	private boolean m_FileExist = false;

	public UserConfigHandle(String ConfigFileName) {
		m_ConfigFileName = ConfigFileName;

		try {
			m_FileExist = this.FileExistCheck(m_ConfigFileName);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	public boolean FileExist() {
		return m_FileExist;
	}

	private boolean FileExistCheck(String filestr) {
		String strInitFile = filestr;
		File file = new File(strInitFile);

		try {
			if (!file.exists()) return false;
			return true;
		} catch(Exception e) {
			System.out.println("File Exist Check Error");
		}

		return false;
	}

	public String getConfig(String KeyStr) {
		if (m_FileExist) {
			return getConfig(KeyStr,"");
		} else {
			return "";
		}
	}
	/**
	 * Returns defVal when the key is absent, its value is empty, or reading fails. For the line
	 * "url=a=b" and key "url", the value is "a=b", because it is taken after the first '='.
	 */
	public String getConfig(String KeyStr, String defVal) {
		String gStr = "";
		String rStr = "";

		try {
			BufferedReader temin = new BufferedReader(new FileReader(m_ConfigFileName));

			while ((rStr = temin.readLine()) != null) {
				if (rStr.equals("")) continue;
				if (rStr.substring(0, 1).equals("#")) continue;

				StringTokenizer t = new StringTokenizer(rStr,"=");
				// The first token is compared without trimming, so a line written as "name = v"
				// matches only the key "name " with its trailing space.
				String s = t.nextToken();

				if (s.equals(KeyStr)) {
					if (t.hasMoreTokens()) {
						try {
							gStr = rStr.substring(rStr.indexOf("=") + 1);
						} catch(NullPointerException e) {
							gStr="";
						}
					} else {
						gStr = "";
					}
					break;
				}
			}
			temin.close();
		} catch (IOException e) {
			System.out.println("User Config Handle Error : " + e.getMessage());
		} catch (Exception e) {
			System.out.println("User Config Handle Error : " + e.getMessage());
		}
		if(gStr.equals(""))
		{
		  gStr=defVal;
		}
		return gStr;
	}

	public void setConfig(String configName,String configValue) {
		if (m_FileExist) {
			try {
				BufferedReader temin = new BufferedReader(new FileReader(m_ConfigFileName));

				String tStr = "";
				String wStr = "";
				String rStr = "";
				boolean found = false;

				while ((rStr = temin.readLine()) != null) {
					// Blank and comment lines are copied through unchanged so the rewritten file
					// keeps them.
					if (rStr.equals("") || rStr.substring(0, 1).equals("#")) {
						wStr = rStr;
					} else {
						StringTokenizer t = new StringTokenizer(rStr,"=");
						String s = t.nextToken();

						// Keys are compared trimmed here, and every matching line is rewritten as
						// trimmed name=value, dropping its original spacing.
						if (s.trim().equals(configName.trim())) {
							wStr = s.trim() + "=" + configValue.trim();
							found = true;
						} else {
							wStr = rStr;
						}
					}
					tStr += wStr + System.getProperty("line.separator");
				}
				temin.close();
				if (!found)	// 없는 키는 끝에 추가
					tStr += configName.trim() + "=" + configValue.trim() + System.getProperty("line.separator");

				// FileWriter truncates the file, so the full new content is built in memory before
				// this point.
				BufferedWriter out = new BufferedWriter(new	FileWriter(m_ConfigFileName));
				out.write(tStr);
				out.close();

			} catch (IOException e) {
				System.out.println(e.getMessage());
			} catch (Exception k ) {
				System.out.println(k.getMessage());
			}
		}
	}

}
