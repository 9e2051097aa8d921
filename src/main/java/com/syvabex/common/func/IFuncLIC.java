/*
 * Checks an encrypted license key against the application name, host IP and today's date, throwing
 * an Exception with a message on the first failed check and returning normally if all pass. The
 * key decrypts to four dot-separated fields: product code, IP, start date and end date.
 */
package com.syvabex.common.func;

import java.net.InetAddress;

/**
 * 라이센스 관련 기능
 *
 */
public class IFuncLIC {

	/**
	 * 라이센스키 체크
	 * @param aLicStr	라이센스키
	 * @param aAppName  어플리케이션 구분명
	 */
	public static void checkLIC(String aLicStr, String aAppName) throws Exception {
		String[] ip;
		String[] lic;
		String licStr;
		
		IFuncCrypt crypt = new IFuncCrypt();
		licStr = crypt.DecryptString(aLicStr, "ICIS");
		
		if (licStr == null) {
			throw new Exception("제품에 대한 라이센스키가 아닙니다. (라이센스키=" + aLicStr + ")");
		}
		
		lic = licStr.split("\\.");

		if (lic.length != 4) {
			throw new Exception("제품에 대한 라이센스가 없습니다. (라이센스키=" + aLicStr + ")");
		}

		// "ALLS" in the first field accepts any application name.
		if (!lic[0].equals("ALLS")) {
			if (!lic[0].equals(aAppName.toUpperCase())) {
				throw new Exception("라이센스 취득한 제품이 아닙니다. (라이센스 취득 제품코드=" + lic[0] + ")");
			}
		}
		
		// "SITE_LICENSE" skips the host check; otherwise each octet of the local address,
		// formatted with "000", is concatenated and must equal this field.
		if (!lic[1].equals("SITE_LICENSE")) {
			InetAddress inetAddress = InetAddress.getLocalHost();
			ip = inetAddress.getHostAddress().split("\\.");
			String ipStr = "";
			
			for (int i = 0; i < ip.length; i++) {
				ipStr += IFuncStr.strFormat(ip[i], "000");
			}
	
			if (!lic[1].equals(ipStr)) {
				//라이센스 취득 IP
				String licIP = lic[1].substring(0, 3) + "." + lic[1].substring(3, 6) + "." + lic[1].substring(6, 9) + "." + lic[1].substring(9); 
				
				throw new Exception("라이센스 취득한 서버가 아닙니다. (라이센스 취득 서버IP = " + licIP + ")");
			}
		}

		String curDt = IFuncDate.getCurDate();

		// Fixed-width yyyyMMdd strings compare lexically in date order, so these placeholders
		// become open-ended bounds.
		if (lic[2].equals("00000000")) {
			lic[2] = "19000101";
		}

		if (lic[3].equals("99999999")) {
			lic[3] = "20991231";
		}

		//라이센스 시작일 체크
		if (lic[2].compareTo(curDt) > 0) {
			throw new Exception("라이센스 취득기간이 아닙니다. (기간:" + lic[2] + " - " + lic[3] + ")");
		}

		//라이센스 종료일 체크
		if (lic[3].compareTo(curDt) < 0) {
			throw new Exception("라이센스 취득기간이 아닙니다. (기간:" + lic[2] + " - " + lic[3] + ")");
		}
	}
}
