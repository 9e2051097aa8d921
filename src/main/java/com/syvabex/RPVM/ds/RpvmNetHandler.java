/*
 * Runs the listening side of the server. It binds a server socket, retrying on failure, then
 * accepts clients in a loop and gives each one an RpvmSocketHandler on its own thread. All state
 * is static, so every instance shares one socket, one running flag and one handler list. Handlers
 * leave the list through removeHandler, and when the last one leaves the server socket is closed.
 * status stays 0 on a normal end and becomes -1 when binding or accepting throws.
 */
package com.syvabex.RPVM.ds;

import com.syvabex.RPVM.resource.NIOClientSocket;
import com.syvabex.RPVM.resource.NIOServerSocket;
import com.syvabex.common.CommonOSEnvironment;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RpvmNetHandler implements Runnable {
	private static Logger log = LoggerFactory.getLogger(RpvmNetHandler.class);
	private static int port;
	private static String bindIP;
	static String separator = System.getProperty("file.separator");
	static String appPath = System.getProperty("user.dir");
	static NIOServerSocket nssock;
	static int status = 0;
	static boolean running = false;

	/**
	 * Synchronized because handler threads remove entries while the accept thread adds them.
	 */
	private static List<RpvmSocketHandler> lisRpvmHandler = Collections.synchronizedList(new ArrayList<RpvmSocketHandler>());

	public RpvmNetHandler(int port) {
		this.setPort(port);
		this.setBindingIP(getServerAddress());
		nssock = null;
	}

	public RpvmNetHandler(int port, String ip) {
		this.setPort(port);
		if (ip == null) {
			this.setBindingIP(getServerAddress());
		} else {
			this.setBindingIP(ip);
		}
		nssock = null;
	}

	@Override
	public void run() {
		int bindCount = 0;
		status = 0;
		try {
			log.info("----------------------------------------");
			log.info("*** RPVMds START ***");
			log.debug("* IP [" + bindIP + "]");
			log.info("----------------------------------------");
			nssock = null;
			// Each failed bind sleeps 1 second and then increments bindCount; the fourth failure
			// makes it 4, which exceeds 3 and throws, so at most four attempts are made.
			for (;;) {
				if (nssock == null) {
					nssock = NIOServerSocket.createSeverSocket(getBindingIP(), getPort());
					if (nssock == null) {
						log.warn("Server socket failed. Retry count[" + bindCount + "]");
						Thread.sleep(1000);
						bindCount++;
					}
				} else {//server socket 생성 완료
					break;
				}
				if (bindCount > 3) {//server socket retry 3 times.
					throw new Exception("The connection has failed 3 times. RPVMds Exit.");
				}
			}
			if (bindCount > 3) {
				throw new Exception("Over nssock bindCount error.");
			}
			running = true;
			// nssockClose clears running, but the flag is only rechecked after accept returns.
			while (running) {
				log.info("* wait accept port [" + getPort() + "]");
				SocketChannel sc = nssock.accept();
				if (sc == null)
					break;// exit
				NIOClientSocket nsc = NIOClientSocket.createClientSocket();
				nsc.setSocketChannel(sc);
				// The size is read before the add, so the first client logs [0].
				log.info("client Accepted[" + lisRpvmHandler.size() + "]" + new Date().toString());
				log.debug(nsc.getClientSocketChannel().toString());
				RpvmSocketHandler socketHandler = new RpvmSocketHandler(nsc, nssock);
				lisRpvmHandler.add(socketHandler);
				Thread thd = new Thread(socketHandler);
				thd.start();
			}
		} catch (Exception e) {
			log.info("*** RPVMds Exception : " + e.getMessage());
			status = -1;
		} finally {
			log.info("----------------------------------------");
			log.info("*** RPVMds END ***");
			log.info("----------------------------------------");
		}
	}

	public static int getConnectCount() {
		return lisRpvmHandler.size();
	}

	public static void removeHandler(RpvmSocketHandler sck) {
		log.debug("removeHandler " + sck.nsock.getClientSocketChannel().toString());
		lisRpvmHandler.remove(sck);
		// Closing the socket when the last client leaves lets RpvmMain see zero connections after
		// run returns.
		if (lisRpvmHandler.size() == 0) {
			nssockClose();
		}
	}

	public static int getPort() {
		return port;
	}

	public static void setPort(int port) {
		RpvmNetHandler.port = port;
	}

	public static String getBindingIP() {
		return bindIP;
	}

	public static void setBindingIP(String ip) {
		RpvmNetHandler.bindIP = ip;
	}

	public static void nssockClose() {
		running = false;
		if (nssock != null && nssock.isOpenServerSocket()) {
			nssock.closeServerSocket();
		}
	}

	private static String getServerAddress() {
		String returnIP = "";
		try {
			if (!CommonOSEnvironment.isWindows()) {
				Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
				while (e.hasMoreElements()) {
					NetworkInterface n = e.nextElement();
					Enumeration<InetAddress> ee = n.getInetAddresses();
					while (ee.hasMoreElements()) {
						InetAddress ia = ee.nextElement();
						// Keeps only site-local addresses that are neither loopback nor
						// link-local; within one interface the last such address wins, and the
						// outer loop stops at the first interface that had one.
						if (ia.isLoopbackAddress() || ia.isLinkLocalAddress() || !ia.isSiteLocalAddress()) {
							continue;
						}
						else {
							returnIP = ia.getHostAddress();
							System.out.println("linux ip address " + returnIP);
						}
					}
					if (returnIP.length() > 0) {
						break;
					}
				}
			}
			else {
				InetAddress svr = InetAddress.getLocalHost();
				returnIP = svr.getHostAddress();
				System.out.println("window ip address " + returnIP);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		
		// Empty when no address qualifies or a lookup fails.
		return returnIP;
	}
}
