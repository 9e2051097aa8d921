package com.syvabex.RPVM.ds;

import com.syvabex.RPVM.resource.RPVMAnalData;
import com.syvabex.RPVM.resource.RPVMQManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process handler.
 */
public class RpvmProcessHandler implements Runnable{
	
	private Logger log = LoggerFactory.getLogger(RpvmProcessHandler.class);

	// Number of analysis process.
	private int totalProcessCnt = 1;

	// Number of current running pricing processes.
	private int currentProcessCnt = 0;
	
	private long totalAnalCnt = 0;


	// Result statistics per pricing process.
	private HashMap<String, HashMap<String, long[]>> hmResultProc; 
	private long rsltSendCount = 0;
		
	private RpvmSocketHandler parentSocketHandler;
	
	private List<ProcessAnalyser> analyzerList;
	
	// Main thread wait
	private Object owait;
	
	private RPVMQManager qMgr;
	private RPVMQManager qMgrRslt;

	private boolean isRunning = true;
	
	// Passed to the pricing processes on shutdown.
	private boolean isKill = false;
	
	// Result Stat print time
	private long sTime; 
	private long eTime;
	
	// Pricing data count check timer
	private Timer timer;
	// Process TimerTask
	private RpvmProcessStatTask task;
	
	// Print time
	private SimpleDateFormat formatter;
	
	// RPVM environment HOME
	private String rpvmHome;	

	private Object oSendWait;
	
	public RpvmProcessHandler( RpvmSocketHandler c ){
		this.parentSocketHandler = c;
		this.formatter = new SimpleDateFormat("HH시mm분ss초", new Locale ("ko", "KR"));
		this.rpvmHome = System.getenv("RPVMS_HOME");
		this.oSendWait = new Object();
	}
	
	/**
	 * @param pCnt
	 * Pricing process count
	 * @param owait
	 * Main thread wait object
	 */
	public void set(int pCnt, Object owait){

		// Must be called before run(), which reads both queues.
		this.totalProcessCnt = pCnt;
		this.owait = owait;

		qMgr = RPVMQManager.getQByName("AnalDataRequestQ");
		qMgrRslt = RPVMQManager.getQByName("AnalDataResultQ");
	}
	
	public void run(){
		hmResultProc = new HashMap<String, HashMap<String, long[]>>();
		analyzerList = new ArrayList<ProcessAnalyser>();
		totalAnalCnt = 0;
		
		sTime = System.currentTimeMillis();
		startPrint();

		int loopCount = 0;
		log.debug("Waiting on the initial data count("+ qMgr.getCriticalCount() +")");
		while( true ){
			// Keeps waiting only while input is still arriving and the queue holds fewer than the
			// critical count. Each pass sleeps one second, so processing starts after more than 30
			// passes if any data arrived, or after more than 120 passes with an empty queue. An
			// interrupted sleep does not add to the count.
			if( !qMgr.isInputFinished() && qMgr.size() < qMgr.getCriticalCount() ){
				// Waiting for data to be delivered.
				try {
					Thread.sleep(1000);
					
					loopCount++;

					// On a wait timeout, start processing with what has arrived so far.
					if( loopCount > 30 && qMgr.size() > 0 ) {
						log.debug("큐 대기 타임아웃(1min) 대기 1분 이상 입력 데이터 "+ qMgr.size() +"건.");
					}else if( loopCount > 120 && qMgr.size() == 0 ) {
						log.debug("큐 대기 타임아웃 (3분) 3분 동안 입력 데이터 없음.");
					}else{
						continue;
					}
				} catch (Exception e) {
					continue;
				}
			}
				
			log.info("startProcess - InputQueue["+ qMgr.size() +"/"+ qMgr.maxSize() +"]");
			// If there is no analysis target, exit.
			try{
				// With no data and input finished, the main thread is released here. The
				// NoDataException still passes through the finally block, so cleanup and the
				// client close run in this case too.
				if( qMgr.size() == 0 && qMgr.isInputFinished() ){
					
					synchronized (owait) {
						owait.notify();
					}
					throw new NoDataException("Not receiving data from the rpvm server.");
				}
				
				// Run the set number of processes.
				for( int i=1; i<=this.totalProcessCnt; i++ ){
					startProcess();
				}

				timer = new Timer(true);
				task = new RpvmProcessStatTask(this);
				// The timer is a daemon, so it cannot keep the JVM alive. The stat task first runs
				// after 10 s and then every 10 s.
				timer.scheduleAtFixedRate(task, 10000, 10000);					
				
				// Sends the result of the analysis to the client.
				log.debug("분석 결과 전송 프로세스 시작");
				while( isRunning ){
					
					// A null from the result queue within QTIMEOUT is taken as the end of the
					// analysis and stops the sender. A failed send is only logged and is not
					// counted in rsltSendCount.
					RPVMAnalData rData = qMgrRslt.getFromQ(RPVMQManager.QTIMEOUT);
					if( rData == null ){ 			
						log.debug("분석이 완료되어 보낼 데이터가 없음.(rData == null)"); 
						isRunning = false;
						break;
					}
						
					boolean rtn = this.parentSocketHandler.rph.sendPacket202(rData);
					if( rtn ){
						log.debug("결과 전송["+ rData.lineNo +"]:"+ rData.d);
						rsltSendCount++;
					}else{
						log.error("결과 전송 실패["+ rData.lineNo +"]:"+ rData.d);
					}
				}
				log.debug("분석 결과 전송 완료.");
			}catch(NoDataException ne){
				log.debug(ne.getMessage());
			}catch(Exception e){
				log.error(e.getMessage());
				e.printStackTrace();
			}finally{			
				log.debug("------------프로세스 핸들러 종료 처리[메인 대기 해제]------------------");
				synchronized( owait ){
					owait.notifyAll();
				}
						
				// Process state change.
				exit( true );
				
				// resultPrint() uses eTime, which is 0 until this point.
				eTime = System.currentTimeMillis();

				// Pricing process data input monitoring stop
				if( timer != null ){
					timer.cancel(); 
					timer = null;
					task = null; 
				}
				
				log.debug("실행된 모든 분석 프로세스 종료 시그널을 보낸다.(프로세스 갯수 : "+ analyzerList.size() +")");
				synchronized( this ){	// removeProcess() 와 같은 목록
					Iterator<ProcessAnalyser> it = analyzerList.iterator();
					while( it.hasNext() ){
						ProcessAnalyser proc = it.next();
						log.debug("Sends a signal to shut down the pricing process["+ proc.getPid()  +"]");
						// isKill is true here, because exit(true) above set it.
						if( proc.isAlive() && proc.isRunning() ){
							proc.exit( isKill );
						}
					}
				}

				log.debug("실행된 모든 분석 프로세스가 종료 될때까지 기다린다.(프로세스 갯수 : "+ analyzerList.size() +")");
				// Waits up to 60 one-second checks for removeProcess() to empty the list, after
				// every listed process has been signalled.
				int waitCount = 0;
				while( waitCount < (60) ){
					// If there are no running processes, exit. 
					try {
						Thread.sleep(1000);
						if( analyzerList.size() == 0 ) {
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
					waitCount++;
				}

				synchronized( this ){
					Iterator<ProcessAnalyser> it1 = analyzerList.iterator();
					while( it1.hasNext() ){
						ProcessAnalyser proc = it1.next();
						if( proc.isAlive() && proc.isRunning() ){
							// Processes still alive and running after the wait are killed by PID
							// through the OS.
							killProcess(proc.getPid());
						}
					}
				}
						
				// Print analysis result.
				resultPrint();				
								
				// The statistics are printed before this map is cleared.
				if( hmResultProc != null ){
					hmResultProc.clear();
					hmResultProc = null;
				}
				
				if( analyzerList != null ){
					analyzerList.clear();
					analyzerList = null;
				}
				
				// Client close.
				this.parentSocketHandler.stopThread();
				if( this.qMgr != null ){
					this.qMgr.clear();
				}
				
				if( this.qMgrRslt != null ) {
					this.qMgrRslt.clear();
				}
				
				log.info("분석 프로세스 핸들러 종료 Process Count ="+ this.currentProcessCnt);
			}
			// The outer loop reaches this break once the wait is over, so run() handles one batch
			// only.
			break;
		}
	}
	
	/**
	 * Start the analysis process.
	 */
	public synchronized void startProcess(){

		// The count is raised before the process starts. removeProcess() lowers it only when the
		// process was still listed.
		currentProcessCnt++;
		log.info("[startProcess]Pricing process["+ currentProcessCnt +"]");
		ProcessAnalyser analProcess = new ProcessAnalyser( this );
		analProcess.start();
		// Re-enters the monitor that this synchronized method already holds.
		synchronized (this) {
			analyzerList.add(analProcess);
		}
	}
	
	public synchronized void checkingStateProcess(){
		Iterator<ProcessAnalyser> it = analyzerList.iterator();
		while( it.hasNext() ){
			ProcessAnalyser proc = it.next();
			log.debug("["+ proc.getPid() +"] process isAlive = "+ proc.isRunning());
			proc.isRunning();
		}
	}
	
	public void removeProcess( ProcessAnalyser ap ){
		removeProcess( ap, true );
	}

	public void removeProcess( ProcessAnalyser ap, boolean reStart ){
		
		String pid = ap.getPid();
		log.info("[removeProcess] Pricing process[PID="+ pid +"] start.");
		
		synchronized( this ){
			boolean b = analyzerList.remove( ap );
			
			if( !b ){
				log.warn("End analysisList removeProcess fail.[PID="+ ap.getPid() +"]");
			}else{
				ap.interrupt();
				ap = null;				
				currentProcessCnt--;
			}
		}
				
		// If there is data to be analyzed, restart it, and if there is no longer an analysis target and the sender state is Finish, don't start it.
		int qsize = qMgr.size();
		// Restarts only when asked to and when data is queued or more input is still expected.
		if( reStart && ( qsize > 0 || !qMgr.isInputFinished() ) ){
			log.info("Restarts the Pricing process.");
			log.info(" [Request Queue size="+ qsize +", State Finish="+ qMgr.isInputFinished() +"]");
			startProcess();
		}else{
			log.info("Do not restart the Pricing process.");
			log.info(" [Request Queue size="+ qsize +", State Finish="+ qMgr.isInputFinished() +"]");
		}
	
		// Registering a signal as a notification of the termination of the result transfer process. 
		// (To prevent restarting during the result output process)
		if( currentProcessCnt == 0 && qsize == 0 && qMgr.isInputFinished() ){
			log.debug("* All Pricing completed.");
			// Marks the result queue finished only when no process remains, the request queue is
			// empty and input is finished.
			this.qMgrRslt.setInputFinished(true);
		}
		
		log.debug("[removeProcess]Pricing process[PID="+pid+"] end. [Remaining Process="+ this.currentProcessCnt +"]");
	}
	
	/**
	 * 분석 처리 시간과 성공 여부를 프로세스별, 상품별로 누적함.
	 */
	public void addResultTimeInfo( String pid, String prodCd, long pTime, String bSuccess ){
		
		synchronized( this ){

			HashMap<String, long[]> hm = null;
			if( hmResultProc.containsKey( pid ) ){
				hm = hmResultProc.get( pid );
			}else{
				hm = new HashMap<String, long[]>();
			}
			
			// Layout of info: [0] successes, [1] summed time of successes, [2] failures, [3] all
			// calls. Only "Y" counts as a success. Example: successes of 300 ms and 500 ms plus
			// one failure give {2, 800, 1, 3}.
			long[] info;		
			if( hm.containsKey( prodCd ) ){
				info = hm.get( prodCd );
				if( "Y".equals( bSuccess ) ){				
					info[0]++;
					info[1] += pTime;
				}else{
					info[2]++;
				}
				info[3]++;
			}else{
				info = new long[4];

				if( "Y".equals( bSuccess ) ){
					info[0] = 1;
					info[1] += pTime;				
				}else{
					info[2] += 1;
				}
				info[3] = 1;
			}
			
			// Counts every call, whether it succeeded or not.
			this.totalAnalCnt++;
			hm.put(prodCd, info);
			hmResultProc.put(pid, hm);
		}
	}
	
	private void startPrint(){
		log.info("======================================================");
		log.info("*** Pricing service start ***");
		log.info(" Parallel "+ totalProcessCnt +" pricing processes");
		log.info("------------------------------------------------------");
	}
	
	public void resultPrint() {
		log.info("======================================================");
		log.info("*** Pricing service result information ***");
		log.info("------------------------------------------------------");
		
		Iterator<String> itr = hmResultProc.keySet().iterator();
		long totalCount = 0;
		while( itr.hasNext() ){
			String key = itr.next();
			HashMap<String, long[]> hmResultInfo = hmResultProc.get(key);
			Iterator<String> itr2 = hmResultInfo.keySet().iterator();
			
			long analCount = 0;
			while( itr2.hasNext() ){
				String prodCd = itr2.next();
				long info[] = hmResultInfo.get(prodCd);
				double perTime = 0.0d;
				
				// 누적 분석 건수.
				analCount += info[0]; // 성공 건수만.
				// The long division runs before the /1000.0, so the mean is cut to whole
				// milliseconds. Example: a sum of 1001 over 2 successes gives 500 ms, printed as
				// 0.5.
				if( info[0] > 0 ){
					// 평균 분석 시간. (Second) : 성공 시간 합 / 성공 건수
					perTime = info[1]/info[0]/1000.0d;
				}
				log.info(new StringBuffer().append("   ")
						.append(prodCd)
						.append("-> Number of Processing = ").append(info[3])
						.append(" , Success = ").append(info[0])
						.append(" , Error = ").append(info[2])
						.append(" , PerTime = ").append(perTime).append("(sec)")
						.toString());					
			}
			// This total counts successes only, while rsltSendCount counts results that were sent
			// successfully.
			totalCount += analCount;

			// 프로세스별 총 분석 건수.
			log.info("  >>Pricing process[PID="+ key +"] Total count = "+ analCount);
			log.info("------------------------------------------------------");	
		}	
		
		// 전체 프로세스의 총 건수.
		log.info(" All Pricing input count = "+ totalCount +" , result output count = "+ this.rsltSendCount);
		log.info("------------------------------------------------------");
		
		// 전체 프로세스의 분석 소요 시간.
		log.info(" Pricing service Elapsed time "+ formatter.format( new Date(sTime) ) +" ~ "+ formatter.format( new Date(eTime) ) +"("+ (eTime-sTime)/1000.0 +" sec)");
		log.info("======================================================");
	}
	
	public long currentLine(){
		return totalAnalCnt;
	}
	
	public void killProcess( String pid ){
		
		// A null or empty PID does nothing.
		if( pid == null || "".equals(pid) ){return;}
		
		Runtime rt = Runtime.getRuntime();
		String cmdKill = "";
		try {
			// On Windows, taskkill /F /T also ends child processes; elsewhere, kill -9 ends only
			// the given PID. The command's completion and exit code are not checked.
			if( System.getProperty("os.name").toLowerCase().indexOf("windows") > -1 ){
				cmdKill = "taskkill /F /T /PID "+ pid;
			}else{
				cmdKill = "kill -9 "+ pid;
			}   	
			log.debug("["+ pid +"] kill cmd="+ cmdKill );
			rt.exec(cmdKill);					
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return;        	
	}

	/**
	 * 분석된 결과를 Reply 패킷을 보내기 위한 결과 큐에 저장함. 
	 * 결과 보내는 스레드는 RpvmProcessHandler 스레드에서 관리함.
	 */	
	public void sendResult( RPVMAnalData rdata, int timeWait ){
		qMgrRslt.offer( rdata, timeWait );
	}
	
	/**
	 * Pricing 프로세서에서 입력큐()에서 데이터를 가져오기 위해 호출
	 */
	public RPVMAnalData getData( int timeWait ){
		
		// waiting for incoming data.
		RPVMAnalData d = null;
		// One item is taken first, so the refill check below uses the size after that take.
		d = qMgr.getFromQ( timeWait );
		
		// Check if data needs to be requested.
		int criticalCount = qMgr.getCriticalCount();
		int qMgrSize = qMgr.size();
		int qMgrMaxSize = qMgr.maxSize();
		boolean bFinish = qMgr.isInputFinished();
		// Requests criticalCount items, capped at the free space in the queue. Example: with
		// critical 100 and max 500, a size of 450 requests 50 and a size of 20 requests 100.
		if( qMgrSize < criticalCount && !bFinish ){
			synchronized( this.oSendWait ){
				// send request

				// (Max queue size - Current queue size)
				int requestCount = criticalCount;
				if( requestCount > (qMgrMaxSize - qMgrSize) ) {
					requestCount = qMgrMaxSize - qMgrSize;
				}

				log.info("Request count["+ requestCount +"] RQ[" + qMgrSize +"/" + qMgrMaxSize +"]" 
						+"criticalCount[" + criticalCount  +"] sendPacket200() call.");
				this.parentSocketHandler.rph.sendPacket200( requestCount );
			}
		}
		
		return d;
	}

	public long getTotalAnalCnt() {
		return totalAnalCnt;
	}
	
	/**
	 * @return
	 * 분석 프로세스 home 경로
	 */
	public String getRpvmHome() {
		// Falls back to "." when RPVMS_HOME was unset and no home was set.
		return rpvmHome == null ? "." : rpvmHome;
	} 
	
	/**
	 * @param rpvmHome
	 * 분석 프로세스 home 경로 설정
	 */
	public void setRpvmHome(String rpvmHome) {
		this.rpvmHome = rpvmHome;
	}
	
	public void setTotalAnalCnt(long totalAnalCnt) {
		this.totalAnalCnt = totalAnalCnt;
	}
	
	public void exit(boolean bKill) {			
		// A queue is marked finished only if it is already empty. Otherwise its input state is
		// left as it is.
		if( bKill && this.qMgrRslt.size() == 0 ){ this.qMgrRslt.setInputFinished(true); }
		if( bKill && this.qMgr.size() == 0 ){ this.qMgr.setInputFinished(true); }
		log.debug("RpvmProcessHandler.exit() "+ bKill);
		// Stops the result send loop after its current item.
		this.isRunning = false;
		isKill = bKill;
	}
	
	public int getCurrentProcessCnt() {
		return currentProcessCnt;
	}

	/**
	 * 입력 큐 Size
	 */
	public int getQMgrSize() {
		return qMgr == null ? 0 : qMgr.size();
	}
	
	/**
	 * 출력 큐(분석 결과를 클라이언트로 보내기 위한 큐) Size
	 */	
	public int getQMgrRsltSize() {
		return qMgrRslt == null ? 0 : qMgrRslt.size();
	}
}
