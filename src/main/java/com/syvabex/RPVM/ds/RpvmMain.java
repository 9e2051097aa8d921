/*
 * Parses the port and bind address and runs the network handler in the current thread until its
 * accept loop ends. If no client is connected at that point, it closes the server socket, launches
 * the startup script once and exits with the handler's status.
 */
package com.syvabex.RPVM.ds;

import com.syvabex.common.CommonOSEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RPVM Server Main
 *  - 포트/바인딩 IP 인자를 받아 RpvmNetHandler 실행, 연결이 모두 끊기면 재시작
 */
public class RpvmMain {
	static Logger log = LoggerFactory.getLogger(RpvmMain.class);
	static boolean bAlreadyRestart = false;
	static String bindServerIP;
	
	public static void main(String[] args) {
		int iPort = 15678;
		if (args.length > 0) {
			try {
				for (int i = 0; i < args.length; i++) {
					if (args[i].startsWith("-port") ) {
						// substring(6) skips "-port" plus one separator character, so
						// "-port=16000" gives 16000.
						iPort = Integer.parseInt(args[i].substring(6));
						log.debug("set parameter port {}", iPort);
					}
					else if (args[i].startsWith("-bindip")) {
						// Likewise "-bindip=X" gives "X"; when this argument is absent the handler
						// picks a local address itself.
						bindServerIP = args[i].substring(8);
						log.debug("set parameter binding ip {}", bindServerIP);
					}
				}
			}
			catch (NumberFormatException ne) {
				log.error("Error: java RPVMds [port:default=15678]");
				System.exit(-1);
			}
		}
		RpvmNetHandler main = new RpvmNetHandler(iPort, bindServerIP);
		main.run();
		
		if(RpvmNetHandler.getConnectCount() == 0) {
			RpvmNetHandler.nssockClose();
			/*RPVMs 자동 재동작 start*/
			if( startNewRPVMds() == false )
				log.error("call startNewRPVMds() failed.");
			/*RPVMs 자동 재동작 end*/
			
			System.exit(RpvmNetHandler.status);	
		}
		
	}

	public static boolean startNewRPVMds() {
		try {
			// Guards against launching the startup script more than once in this JVM.
			if(bAlreadyRestart == true)
				return true;
			bAlreadyRestart = true;
			log.info("* call RPVMds Restarting.");
			if (CommonOSEnvironment.isWindows()) {
				String startProgram =  (((System.getenv("RPVMS_HOME") == null) ? "." : System.getenv("RPVMS_HOME")) + System.getProperty("file.separator")) + "startup.bat";
				// "start /w" runs the script through cmd, and the returned Process is not waited
				// on here.
				new ProcessBuilder("cmd", "/c","start /w " + startProgram).start();
			} else {
				String startProgram =  (((System.getenv("RPVMS_HOME") == null) ? "." : System.getenv("RPVMS_HOME")) + System.getProperty("file.separator")) + "startup.sh";		
				new ProcessBuilder(startProgram).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("* Before RPVMds Restarting.");
			return false;
		} finally {
			log.info("* Before RPVMds final.");
		}
		return true;
	}
	
	
}
