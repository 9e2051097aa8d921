/*
 * Serves one NIO client connection from the analysis server. run() first does a start handshake
 * (job 100). It then loops on a 10-second select, sending a ping when idle and passing each
 * received header to doWork by job id. Job 110 starts an RpvmProcessHandler thread that shares the
 * owait monitor, job 201 offers data to the request queue, and job 500 blocks on owait until the
 * result queue is empty and finished. stopThread wakes that wait and ends the loop; the finally
 * block then stops the process thread, unregisters this handler and closes the server socket.
 */
package com.syvabex.RPVM.ds;

import com.syvabex.RPVM.resource.NIOClientSocket;
import com.syvabex.RPVM.resource.NIOServerSocket;
import com.syvabex.RPVM.resource.NIO_SELECTED_KEY;
import com.syvabex.RPVM.resource.RPVMAnalData;
import com.syvabex.RPVM.resource.RPVMProtocolHandler;
import com.syvabex.RPVM.resource.RPVMQManager;
import com.syvabex.RPVM.resource.RPVMVersionFile;

import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RPVM 넷모듈 소켓핸들러 클래스이다.
 * 
 * 
 *  RPVM Net module socket handler class.
 * 
 */
class RpvmSocketHandler implements Runnable {
	static Logger log = LoggerFactory.getLogger(RpvmSocketHandler.class);

	NIOServerSocket nssock;
	NIOClientSocket nsock;
	SocketChannel sockch;
	/**
	 * Volatile so that a stopThread call from another thread (the process handler receives this
	 * object) is seen by the run loop.
	 */
	volatile boolean terminationFlag = false;
	public RPVMProtocolHandler rph;
	public RpvmProcessHandler procHandler;

	/**
	 * Set only when job 110 arrives; the finally block in run joins it.
	 */
	private Thread tProcHandler;
	private RPVMQManager qMgr;
	private RPVMQManager qMgrRslt;

	/**
	 * Monitor shared with the process handler through set(); the job 500 wait sleeps on it and
	 * stopThread notifies it.
	 */
	private Object owait = new Object();

	/**
	 * Only wraps the client channel and gets the two named queues; no thread starts until job 110.
	 */
	RpvmSocketHandler(NIOClientSocket nsock, NIOServerSocket nssock) {
		this.nsock = nsock;
		this.nssock = nssock;

		this.sockch = nsock.getClientSocketChannel();
		this.rph = new RPVMProtocolHandler(sockch);
		this.procHandler = null;
		this.qMgr = RPVMQManager.createInstance("AnalDataRequestQ");
		log.debug("AnalDataRequestQ 생성");
		this.qMgrRslt = RPVMQManager.createInstance("AnalDataResultQ");
		log.debug("AnalDataResultQ 생성");

	}

	/**
	 * Reads the first header. Only job 100 gets a reply; any other job id returns true with
	 * nothing sent. A header failure closes the protocol handler and returns false.
	 */
	private boolean doWorkStart() {
		int jobId = 0;
		try {
			if (rph.recvHeader() != true)
				throw new Exception("헤더 오류로 세션 종료함...");
		} catch (Exception e) {
			log.error(e.getMessage());
			rph.close();
			return false;
		}

		jobId = rph.m_hdr.jobId;

		switch (jobId) {
		case 100:
			// With more than one connection counted, the reply is 101 with status 1 and the
			// session is refused; otherwise the reply is status 0 and both queues are reopened for
			// input.
			if (RpvmNetHandler.getConnectCount() > 1) {
				if (rph.sendHeader(101, 1, 0) != true) {
					log.error("서버에 작업 개시 응답전문 전송 오류 - sendHeader(101, 1, 0)");
					return false;
				}
				log.info("***서버가 다른 작업을 수행중 입니다.***");
				return false;
			}

			if (rph.sendHeader(101, 0, 0) != true) {
				log.error("서버에 작업 개시 응답전문 전송 오류 - sendHeader(101, 0, 0)");
				return false;
			}

			qMgr.setInputFinished(false);
			qMgrRslt.setInputFinished(false);

			break;
		}

		return true;
	}

	@Override
	public void run() {
		// 초기 작업 시작
		if (doWorkStart() == false) {
			log.info("doWorkStart() 쓰레드 종료함.");

			// On a failed start the handler is unregistered, but the server socket is left open,
			// unlike in the finally path.
			RpvmNetHandler.removeHandler(this);
			rph.close();

			return;
		}

		try {
			// Empties both queues so that items left from an earlier session are not processed.
			qMgr.q.clear();
			qMgrRslt.q.clear();

			nsock.register(SelectionKey.OP_READ);

			// timeOutCnt counts consecutive idle selects and is checked before it is raised, so
			// the 32nd idle timeout in a row (about 320 s) throws. pingTimeOutCnt throws on the
			// 4th failed ping in a row.
			int timeOutCnt = 0;
			int pingTimeOutCnt = 0;

			while (terminationFlag != true) {
				NIO_SELECTED_KEY type = nsock.select(10000);

				if (type == NIO_SELECTED_KEY.OP_TIMEOUT) {
					if (timeOutCnt > 0)
						log.warn("rpvm main server is delayed. timeOut " + timeOutCnt + " / 30(max)");

					if (rph.sendHeader(900, 0, 0) != true) {
						log.error("Ping 패킷 전송실패...");
						if (++pingTimeOutCnt > 3)
							throw new Exception("rpvm main server network error - ping failed.");
					} else {
						pingTimeOutCnt = 0;
					}

					if (timeOutCnt > 30) {
						throw new Exception("rpvm main server is delayed. TimeOut RPVMds Exit!!!");
					}

					timeOutCnt++;
				}

				if (type == NIO_SELECTED_KEY.OP_READ) {
					if (doWork(nsock, rph) == false) {
						break;
					}
					// This is the header doWork just handled; ping traffic (900/901) does not
					// count as server activity.
					int jobId = rph.m_hdr.jobId;
					if (jobId != 900 && jobId != 901)
						timeOutCnt = 0;
				}
			}
		} catch (Exception e) {
			log.error("EXCEPTION :" + e.toString());
		} finally {
			// Sets the flag and wakes any owait waiter before the queue is marked finished and the
			// channel is closed.
			stopThread();
			qMgr.setInputFinished(true);
			rph.close();
			if (procHandler != null) {
				// exit(true) asks the process handler to stop, and join then waits for its thread
				// to end.
				procHandler.exit(true);
				try {
					if (tProcHandler != null)
						tProcHandler.join();
					log.debug("process handler all closed.");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			RpvmNetHandler.removeHandler(this);

			log.info("RPVMds service End. connectCount=" + RpvmNetHandler.getConnectCount());
			// Every session end also closes the listening server socket.
			nssock.closeServerSocket();
		}

	}

	/**
	 * 패킷을 분석하여 분석서버와 정보를 주고 받는다.
	 * 
	 * @param nsock
	 *            소켓채널
	 * @param rph
	 *            프로토콜 핸들러
	 * @return 작업 종료가 필요한 에러인 경우 false
	 */
	private boolean doWork(NIOClientSocket nsock, RPVMProtocolHandler rph) {
		RPVMVersionFile recvVerFile; // 분산서버로부터 수신한 파일버전정보
		RPVMVersionFile localVerFile = null; // 로컬 파일버전정보

		// 일단 헤더를 읽는다.
		try {
			if (rph.recvHeader() != true)
				throw new Exception("헤더 오류로 세션 종료함...");
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}

		int jobId = rph.m_hdr.jobId;
		switch (jobId) {
		case 110:
			try {
				if (rph.recvPacket110() != true) {
					log.error("프로세스 개수 수신 오류 - recvPacket110");
					return false;
				}
			} catch (Exception e) {
				log.error(e.getMessage());
				return false;
			}
			log.debug("[recv]프로세스 개수 : [" + rph.m_p110.procCnt + "]");

			// Asks for 1.7 items per process, rounded down. For example, procCnt 4 gives
			// floor(6.8) = 6, which is used both as the queue's critical count and as the initial
			// request in packet 200.
			int c = (int) Math.floor(rph.m_p110.procCnt * 1.7);
			qMgr.setCriticalCount(c);
			log.info("* Request an initial analysis of the data. data count[" + c + "]");
			if (rph.sendPacket200(c) != true) {
				log.error("데이터 전송요청 오류 - sendPacket200");
				return false;
			}

			// 쓰레드 생성 및 구동
			procHandler = new RpvmProcessHandler(this);
			procHandler.set(rph.m_p110.procCnt, owait);

			tProcHandler = new Thread(procHandler);
			tProcHandler.start();

			break;
		case 201: // 데이타 수신
			try {
				if (rph.recvPacket201() != true) {
					log.error("분석 데이터 수신 오류 - recvPacket201");
					return false;
				}
			} catch (Exception e) {
				log.error(e.getMessage());
				return false;
			}
			RPVMAnalData ad = new RPVMAnalData(rph.m_p201.analData);

			// Waits up to 3000 ms for room in the queue; the result of offer is not checked.
			qMgr.offer(ad, 3000); // 큐매니저를 이용하여 큐에 데이타 전송

			break;
		case 500: // 작업 종료 신호 수신
			log.debug("서버에 작업 종료 요청 받음. qMgr.isInputFinished = " + qMgr.isInputFinished());
			// A repeated 500 is ignored, because the first one already marked input as finished.
			if (qMgr.isInputFinished() == true) // 이미 종료 요청를 받은 경우
				break;

			qMgr.setInputFinished(true);

			if (rph.sendHeader(501, 0, 0) != true) {
				log.error("서버에 작업 종료 요청 오류 - sendHeader 501");
				return false;
			}

			log.debug("분석 프로세스 종료 대기 - resultQueue size = " + qMgrRslt.size() + " , isInputFinished = " + qMgrRslt.isInputFinished());
			long waitCount = 0;

			// Stays in the loop until the result queue is both empty and marked finished. This
			// blocks the select loop, so pings are not answered during the wait.
			while (!(qMgrRslt.size() == 0 && qMgrRslt.isInputFinished()) == true) {
				log.debug("Waiting[" + waitCount++ + "] - requestQueue size = " + qMgr.size() + " , resultQueue size = " + qMgrRslt.size() + " , resultQueue.finished = " + qMgrRslt.isInputFinished());

				synchronized (owait) {
					try {
						owait.wait(1000);	// 조건 확인과 wait 사이의 notify 를 놓쳐도 다시 확인
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			log.debug(">>>> 서버에 작업 종료 요청에 대한 Ack");
			if (rph.sendHeader(502, 0, 0) != true) {
				log.error("서버에 작업 종료 요청 오류 - sendHeader 502");
				return false;
			}

			break;
		case 503: // 작업 종료 정상 응답
			log.debug("503에 대한 응답 정상 수신함...");

			// After a normal finish, both flags are reopened and the loop is stopped, so this
			// session ends.
			qMgr.setInputFinished(false);
			qMgrRslt.setInputFinished(false);
			stopThread();

			log.debug("503 수신함. 작업을 정상 종료함");

			break;
		case 800: // 버전 체크 시작
			log.info("* 버전 체크 시작...");
			if (rph.sendHeader(801, 0, 0) != true) {
				log.error("801 헤더 전송 실패");
				return false;
			}

			break;
		case 802: // 파일 전송 전문 수신
			log.info("*파일 전송 전문 수신");
			if (rph.sendHeader(803, 0, 0) != true) {
				log.error("803 헤더 전송 실패");
				return false;
			}
			break;
		case 810: // 버전 정보 수신
			log.info("*파일 정보 수신");

			try {
				if (rph.recvPacketVersion(false) != true) {
					log.error("파일 정보 받기 실패....");
					return false;
				}
			} catch (Exception e) {
				log.error(e.getMessage());
				return false;
			}

			recvVerFile = rph.m_pVersion.m_verFile;

			// Builds local file info from the received name and path, so the hash and size can be
			// compared with the server's copy.
			localVerFile = new RPVMVersionFile();
			localVerFile.m_fileName = recvVerFile.m_fileName;
			localVerFile.m_filePath = recvVerFile.m_filePath;
			localVerFile.checkRPVMFileInfo();

			log.info("*파일 체크 시작..." + "[" + localVerFile.m_filePath + localVerFile.m_fileName + "]");
			// If the hash and size match, the reply is 811 then 890. Otherwise the reply is 812,
			// and file content is then taken under job 815.
			if (recvVerFile.m_fileHash.equals(localVerFile.m_fileHash) && recvVerFile.m_fileSize == localVerFile.m_fileSize) {
				log.info("버전이 동일함. 파일 안받아도 됨.");
				if (rph.sendHeader(811, 0, 0) != true) {
					log.error("헤더 전송 오류로 세션 종료함...");
					return false;
				}
				if (rph.sendHeader(890, 0, 0) != true) {
					log.error("헤더 전송 오류로 세션 종료함...");
					return false;
				}

				break;
			}

			log.info("버전이 다름. 파일 받아야 함..");
			if (rph.sendHeader(812, 0, 0) != true) {
				log.error("헤더 전송 오류로 세션 종료함...");
				return false;
			}
			break;
		case 815: // 파일내용 수신
			log.info("파일 데이터 수신 시작...");

			try {
				if (rph.recvPacketVersion(true) != true) {
					log.error("파일 데이터 받기 실패....");
					return false;
				}
			} catch (Exception e) {
				log.error(e.getMessage());
				return false;
			}

			if (rph.sendHeader(890, 0, 0) != true) {
				log.error("헤더 전송 오류로 세션 종료함...");
				return false;
			}
			break;
		case 820: // 분산서버 버전정보 수신
			try {
				if (rph.recvPacketVersion(false) != true) {
					log.error("파일 정보 받기 실패....");
					return false;
				}
			} catch (Exception e) {
				log.error(e.getMessage());
				return false;
			}
			recvVerFile = rph.m_pVersion.m_verFile;

			localVerFile = new RPVMVersionFile();
			localVerFile.m_fileName = recvVerFile.m_fileName;
			localVerFile.m_filePath = recvVerFile.m_filePath;
			localVerFile.checkRPVMFileInfo();

			log.info("* 분산서버 파일버전 체크 : [" + localVerFile.m_filePath + localVerFile.m_fileName + "]");
			// Replies 821 with the local file's info, followed by 890.
			if (rph.sendPacketVersion(821, localVerFile, false) != true) {
				log.error("파일 송신  sendPacketVersion 전송 실패...");
				return false;
			}

			if (rph.sendHeader(890, 0, 0) != true) {
				log.error("헤더 전송 오류로 세션 종료함...");
				return false;
			}

			break;
		case 891: // 접속 종료 요청
			log.debug("891 수신 종료 요청!!!");
			stopThread();
			break;
		case 900: // ping
			if (rph.sendHeader(901, 0, 0) != true) {
				log.error("헤더 901 send 오류로 세션 종료함...");
				return false;
			}
			break;
		}

		return true;
	}

	/**
	 * Notifies under the owait lock to release the job 500 wait. The run loop sees the flag only
	 * after the current select returns, which can take up to 10 seconds.
	 */
	public void stopThread() {
		synchronized (owait) {
			owait.notify();
		}

		terminationFlag = true;
	}
}
