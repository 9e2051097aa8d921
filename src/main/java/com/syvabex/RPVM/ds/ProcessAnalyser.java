/*
 * Runs one child JVM as a pricing worker and feeds it analysis jobs. run() starts the child and
 * reads its output on a separate ProcessStreamReader thread. It waits for the child's start
 * message and PID, then starts a ProcessAliveTask timer and loops: take an RPVMAnalData from the
 * handler, send a request line to the child, block until the reader supplies the reply, rewrite it
 * into the output template with PricingUnit, and send the result back through the handler. The
 * timer and the loop share bufWriter, guarded by synchronizing on it. On every exit path the
 * handler is asked to remove this analyser, and a child that is still running is told to quit,
 * destroyed and killed.
 */
package com.syvabex.RPVM.ds;

import com.syvabex.RPVM.resource.RPVMAnalData;
import com.syvabex.RPVM.resource.RPVMConst;
import com.syvabex.RPVM.resource.RPVMQManager;
import com.syvabex.common.CommonOSEnvironment;
import com.syvabex.common.CommonStringFunc;
import com.syvabex.common.JavaProcessBuilder;
import com.syvabex.common.Util;
import com.syvabex.common.func.IFuncMath;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessAnalyser extends Thread{
private Logger log = LoggerFactory.getLogger(ProcessAnalyser.class);
	
	/**
	 * String splitter used to break '@'-separated request and reply lines.
	 */
	private CommonStringFunc CSF = new CommonStringFunc();
	
	private static final String WORKING_DIRECTORY = ".";
	/**
	 * Main class the child JVM runs; it is started with the single argument "R".
	 */
	private static final String MAIN_CLASS        = "com.syvabex.RPVMS.RpvmRunProcess";
	
	private Process process = null;
	private RpvmProcessHandler pHandler = null;
	
	/**
	 * Child's stdin; written by the loop and by the alive timer, always under
	 * synchronized(bufWriter) so lines do not interleave.
	 */
	private BufferedWriter bufWriter = null;
	private BufferedReader bufReader = null;
	
	private ProcessStreamReader procReader = null;
	
	/**
	 * Placeholder until the reader reports the child's PID; a null PID from the reader aborts
	 * startup.
	 */
	private String pid = "<PID>";
	/**
	 * Loop flag for run(); cleared by a failed write or by exit(true).
	 */
	private boolean bRunning = false;
	
	private Thread thReader = null;
	private Timer timer;
	private ProcessAliveTask task;
	
	/**
	 * Passed to removeProcess at the end; set to false when the start handshake is interrupted or
	 * yields no PID.
	 */
	private boolean isRestart = true;
	
	public Object oWait;
	/**
	 * Time of the child's last acknowledgement, set through setLastAckTime and polled by
	 * ProcessAliveTask.
	 */
	private long lastAckTime = 0;
	
	public ProcessAnalyser(RpvmProcessHandler pHandler){
		this.pHandler = pHandler;
		oWait = new Object();
	}
	
	
	@Override
	public void run() {
		// The child's classpath is a single jar under <rpvmHome>/lib, built with the platform file
		// separator.
		final String CLASSPATH = pHandler.getRpvmHome() + System.getProperty("file.separator") 
		+ "lib" + System.getProperty("file.separator")
		+ "rpvmds-evaluater-0.0.1-jar-with-dependencies.jar";
		log.debug("ProcessAnalyser CLASSPATH = " + CLASSPATH);
		
		JavaProcessBuilder javaProcessBuilder = new JavaProcessBuilder();
		// Child heap starts at 32 MB and may grow to 512 MB.
		javaProcessBuilder.setStartingHeapSizeInMegabytes(32);
		javaProcessBuilder.setMaximumHeapSizeInMegabytes(512);

		javaProcessBuilder.setWorkingDirectory(WORKING_DIRECTORY);
		javaProcessBuilder.addClasspathEntry(CLASSPATH);
		javaProcessBuilder.setMainClass(MAIN_CLASS);
		javaProcessBuilder.addArgument("R");

		try {
			//프로세스 시작, 입력/출력 Stream설정후 자식 프로세스가 보내는 데이터를 수신 하도록 자식쓰레드 생성 및 기상
			process = javaProcessBuilder.startProcess();
			
			InputStreamReader isr = new InputStreamReader(process.getInputStream());
			bufReader = new BufferedReader(isr);
			OutputStreamWriter osr = new OutputStreamWriter(process.getOutputStream());
			bufWriter = new BufferedWriter(osr);
			
			procReader = new ProcessStreamReader(this, bufReader);
	        thReader = new Thread(procReader);	
			thReader.start();
			
			//자식 프로세스로 부터 시작 Message가 올때까지 대기 함.
			try {
				// Waits on the reader's monitor until it has recorded the child's start message,
				// re-checking the condition after each wake-up.
				synchronized (procReader) {
					while(procReader.childPStartMsg == null){
						procReader.wait();
					}
				}
			} catch (InterruptedException e) {
				log.error("Waiting for the start character communication error from the child.");
				isRestart = false;
				throw new IOException("Process Interrupted.");
			}
			log.debug("Received a letter to initiate communication with the child -> Start Analysis.");
			
			
			pid = procReader.getPID();
			if(pid == null){
				isRestart = false;
				throw new IOException("Process execution failed(Get PID)");
			}
			
			//프로세스 alive check 하기위한 timer생성 함.
			timer = new Timer(true);
			task = new ProcessAliveTask(this);
			// First alive check after 1 second, then every 5 seconds on a daemon timer thread, so
			// the timer alone does not keep the JVM running.
			timer.scheduleAtFixedRate(task, 1000, 5*1000);
			
			long waitingCount = 0;
			long aTime = 0;
			long eTime = 0;
			RPVMAnalData indata = null;
			bRunning = true;
			log.info("[" + pid + "] 분석 시작" );
			
			String outData = "";
			while(bRunning){
				if(!isRunning()){throw new Exception("[" + pid + "]실행 중인 프로세스 없음.");}
				
				// A null from the handler ends the loop; a blank payload only counts toward the
				// limit below.
				indata = pHandler.getData(RPVMQManager.QTIMEOUT);
				if(indata == null ){break;}
				
				if( (indata.d == null ||"".equals(indata.d.trim()))){
					waitingCount++;
					log.debug("[" + pid + "] 분석 데이터 대기(최대 10) " + waitingCount);
					// Eleven consecutive blank payloads end the loop; any non-blank one resets the
					// count.
					if(waitingCount > 10){break;}
					continue;
				}else{
					waitingCount = 0;
				}

				if( indata.method == null ||"".equals(indata.method.trim())){
					log.debug("[" + pid + "] line number[" + indata.lineNo + "] null measure set -> setting '1'");
					indata.method = RPVMConst.MEASURE_PRICE;	// Measure가 null인 경우 R_1으로 지정 함.
				}
				
				aTime = System.currentTimeMillis();
				log.debug("[" + pid + "] line number[" + indata.lineNo + "] mehtod(" + indata.method + ") start analysisRun().");
				outData = analysisRun(indata);
				eTime = System.currentTimeMillis();
				log.debug("[" + pid + "] line number[" + indata.lineNo + "] end analysisRun(). [" + indata.prod_cd + "]Result Time[" +  ((eTime-aTime)<=0 ? 1: ((float)(eTime-aTime)/1000) )  + " sec]");
				// Statistics are keyed by the first three characters of prod_cd (fewer if it is
				// shorter), use milliseconds with a floor of 1, and mark the job "N" when errNo is
				// negative, else "Y".
				pHandler.addResultTimeInfo(pid, indata.prod_cd.substring(0,Math.min(3, indata.prod_cd.length())), ((eTime-aTime)<=0 ? 1: IFuncMath.cInt((eTime-aTime))), (indata.errNo < 0 ? "N" : "Y"));
				
				if(outData != null){
					// The reply replaces the payload in the same RPVMAnalData before it is sent
					// back with a 3000 timeout argument.
					indata.d = outData;
					indata.elapsedTime = ((eTime-aTime)<=0 ? 1: IFuncMath.cInt((eTime-aTime)));
					pHandler.sendResult(indata, 3000);
				}
				indata = null;
				outData= null;
			}
			log.debug("[" + pid + "] ProcessAnalyser run looping end....");
			
			// Normal shutdown: stop pings and the reader before telling the child to exit and
			// destroying it.
			if(timer != null){timer.cancel();}
			thReader.interrupt();
			
			log.debug("[" + pid + "] Exit message sent to the analysis process.");
			processAnalSendExit();
			log.debug("[" + pid + "] Analysis Process End.");
			process.destroy();
		} catch (IOException ex) {
			log.error("[" + pid + "] ProcessAnalyser - " + ex.getMessage());
		} catch (Exception ex) {
			log.error("[" + pid + "] ProcessAnalyser - " + ex.getMessage());
		}finally{
			/**
			 *  예기치 못한 오류로 자식 프로세스가 종료되었거나 분석데이터가 없어 종료한경우
			 *  이때는 자식 프로세스가 동작하고 있으니 kill시그널을 보내야 한다.
			 */
			if(isRunning()){
				if(timer != null){timer.cancel();}
				thReader.interrupt();
				
				log.debug("[" + pid + "] Exit message sent to the analysis process.");
				processAnalSendExit();
				process.destroy();
				log.debug("["+pid+"] 확실하게 프로세스 종료 시키자. KILL시그널");
				// Kill by PID through the handler as a last resort after destroy().
				if (pid != null){
					pHandler.killProcess(pid);	
					log.info("[" + pid + "] Kill the analysis process."); 
				}
			}

			log.debug("[" + pid + "] Analysis Process remove");
			// Runs on every exit path; isRestart, false only after a failed start handshake, is
			// passed on to the handler.
			pHandler.removeProcess(this, isRestart);
		}
	}


	public void processAnalSendInput(String sendMsg) {
		try {
			// Nothing is sent before a PID is known; the message is only logged.
			if (pid == null){
				log.error("Failure by attempting sent without PID.");
				log.error(" sent message : " + sendMsg);
				return;
			}
			synchronized (bufWriter) {	// 타이머의 isAlive 와 섞이지 않도록 한 줄씩
				// Windows gets an explicit CRLF; elsewhere newLine() writes the platform line
				// separator.
				if (CommonOSEnvironment.isWindows()) {
					bufWriter.write(sendMsg + "\r\n");
				} else {
					bufWriter.write(sendMsg);
					bufWriter.newLine();
				}
				bufWriter.flush();
			}
		} catch (IOException ioe) {
			// Exit 요청받고 파이프 연결이 끊기는 경우에는 에러 메세지 표시하지 않도록 함.
			if ( !sendMsg.equals("***exit") ) {
				log.error("[" + pid + "]Communication pipe break. Failure string > \n" + sendMsg);
				log.error("[" + pid + "]" + ioe.getMessage());
			}
			// A broken pipe stops the main loop after its current item.
			bRunning = false;
		}
	}
	
	/**
	 * Ping written by ProcessAliveTask; it takes the same lock and line ending as
	 * processAnalSendInput, so it never splits a job line.
	 */
	public void processAliveSend() {
		try {
			synchronized (bufWriter) {
				if (CommonOSEnvironment.isWindows()) {
					bufWriter.write("isAlive" + "\r\n");
				} else {
					bufWriter.write("isAlive");
					bufWriter.newLine();
				}
				bufWriter.flush();
			}
		} catch (IOException ioe) {
			log.warn("processAliveSend " + ioe.getMessage());
			bRunning = false;
		}
	}


	public long getLastAckTime() {
		return lastAckTime;
	}


	public void setLastAckTime(long lastAckTime) {
		this.lastAckTime = lastAckTime;
	}


	/**
	 * Each attempt goes through processAnalSendInput, so once the pipe is gone the remaining sends
	 * fail quietly and only clear bRunning.
	 */
	private void processAnalSendExit() {
		processAnalSendInput("***exit");
		processAnalSendInput("***exit");
		processAnalSendInput("***exit");
	}
	
	/**
	 * Only writes the request line; run() takes the PID from procReader.getPID(), not from this
	 * method.
	 */
	public void getPID() {
		processAnalSendInput("getPID");
	}

	
	/**
	 * exit(true) clears bRunning so run() stops after the current item; exit(false) sets it true.
	 * Either way the timer is cancelled and the reader thread interrupted.
	 */
	public void exit(boolean bKill){
		log.debug("[" + pid + "]ProcessAnalyser.exit(bKill=" + bKill + ")");
		if(timer != null){timer.cancel();}
		thReader.interrupt();
		
		bRunning = !bKill;
		log.debug("[" + pid + "]ProcessAnalyser.exit set bRunning = " + bRunning);
	}
	
	/**
	 * Turns one request into a reply line. rdata.d is split on '@'; elements 1, 2 and 6 plus
	 * rdata.method form the line sent to the child, element 3 is the output template and element 4
	 * the goal functions handed to Revision. On failure errNo becomes -999, errCnt is incremented,
	 * and whatever had been appended so far is returned, so the result is never null.
	 */
	private String analysisRun(RPVMAnalData rdata) {
		StringBuffer m_r_out = new StringBuffer() ;
		String strResultData = "";
		String m_P_ID = null;
		String strDllVersion = null;
		String[] strResvDataLine = null;
		try{
			//@ 구분자 문자열을 배열 변경	
			strResvDataLine = CSF.StrToArray(rdata.d, "@", "");
			
			m_P_ID = strResvDataLine[1];
			strDllVersion = strResvDataLine[6];
			String dllResultValues = "";
			
			StringBuffer sbInData = new StringBuffer(1024);
			sbInData.append(m_P_ID).append("@");
			sbInData.append(strResvDataLine[2]).append("@");
			sbInData.append(rdata.method).append("@");
			sbInData.append(strDllVersion);

			// Clearing the previous reply before sending keeps a stale result from being taken as
			// this job's answer.
			procReader.setResultData(null);
			processAnalSendInput(sbInData.toString()); //데이터 전송
			
			log.debug("[" + pid + "]line number[" + rdata.lineNo + "] Wait until the end of the analysis...");
			// Blocks on this analyser's monitor while the reader's result is "", re-reading it
			// after every wake-up; a notify on this object is what lets it re-check.
			synchronized (this) {
				dllResultValues = procReader.getResultData();
				while("".equals(dllResultValues)){
					this.wait();
					dllResultValues = procReader.getResultData();
				}   //wait
			}
			log.debug("[" + pid + "]line number[" + rdata.lineNo + "] Result : " + dllResultValues);	// 결과 데이터 갖고 오기 함.

			String[] strTotalResult = CSF.StrToArray(dllResultValues, "@", "");
			
			// 결과값 분석(strSendData) 결과값이 FALSE일 경우 값 재설정 함.
			if(  strTotalResult[1].equals("FALSE") ){
				//FALSE@0,0,0,0,0,0,0,0,0,0,0,0@오류메세지@[오류순번]
				if ( strTotalResult[3].startsWith("[ERR:") ) {
					// Example: message "[ERR:-12]bad input" gives errCode "-12", errNo -12 and
					// message "bad input"; a non-negative code such as 7 becomes -999.
					int ePos = strTotalResult[3].indexOf("]");
					String errCode = strTotalResult[3].substring(5,ePos);
					
					rdata.errNo = (IFuncMath.cInt(errCode) > -1 ? -999: IFuncMath.cInt(errCode));	
					rdata.errCnt++;
					// The reply is rebuilt with twelve zero values and re-split below, so both
					// error branches leave the same field layout.
					dllResultValues = "FALSE@0,0,0,0,0,0,0,0,0,0,0,0@" + strTotalResult[3].substring(ePos+1) + "@"+errCode;
				}else{
					// [ERR:~~~] 같은 에러 메세지가 아닐 경우 여기호출...
					rdata.errNo = (IFuncMath.cInt(strTotalResult[2]) > -1 ? -999: IFuncMath.cInt(strTotalResult[2]));	// error가 양수인 경우 -999로 변경.
					rdata.errCnt++;
					// Without an [ERR:] prefix the error number comes from element 2, and the
					// message is kept whole with a trailing code of 0.
					dllResultValues ="FALSE@0,0,0,0,0,0,0,0,0,0,0,0@" + strTotalResult[3] + "@0";
				}
				strTotalResult = CSF.StrToArray(dllResultValues, "@", "");
			}
		
			//분석 결과 생성 부분.
			if (strTotalResult[1].equals("FALSE")){
				//분석오류
				m_r_out.append(m_P_ID).append("@").append(strResvDataLine[2]).append("@");
			}
			else{
				// Successful replies carry the literal "..." in place of request element 2; failed
				// ones echo it back.
				m_r_out.append(m_P_ID).append("@...@");
			}

			//결과 분석
			//FALSE@0,0,0,0,0,0,0,0,0,0,0,0@오류메세지
			//TRUE@0.1,0.2,0.3,0.1,0.2,0.3,0.1,0.2,0.3,0.1,0.2,0.3@
			strResultData = Revision(strResvDataLine[3], strResvDataLine[4], strTotalResult[2]);
			
			//결과 삽입
			m_r_out.append(strResultData);
			// The goal-function field is echoed, followed by the reply's message and element 4.
			m_r_out.append("@").append(strResvDataLine[4]);
			m_r_out.append("@").append(strTotalResult[3]).append("@").append(strTotalResult[4]);
			
			strDllVersion = null;
			strResvDataLine = null;	// garbage 처리를 위해 null사용
		} catch (NumberFormatException ex) {
			log.error("[" + pid + ":ERR]analysisRun.NumberFormatException \n" + ex.getStackTrace());
			rdata.errNo = -999;	// 분석 실패를 결과로 알림
			rdata.errCnt++;
			strDllVersion = null;
			strResvDataLine = null;
		} catch (Exception ex) {
			//분석이 정상적으로 끝나지 않은 경우
			log.error("[" + pid + ":ERR]analysisRun.Exception \n" + ex.getMessage());
			log.error("[" + pid + ":ERR]analysisRun.Exception \n" + ex.getStackTrace());
			rdata.errNo = -999;	// 분석 실패를 결과로 알림
			rdata.errCnt++;
			strDllVersion = null;
			strResvDataLine = null;
		}finally{
			strDllVersion = null;
			strResvDataLine = null;
		}
		
		return m_r_out.toString();
	}

	
	/**
	 * @param outStr : [update_date],[pricing_cnt],[underwriting_cnt],[goal_function]
	 * @param calcStr : goal_function정의 string array
	 * @param rstStr : dll로 실행된 결과 값
	 */
	private String Revision(String outStr, String calcStr, String rstStr) throws Exception{
		// Example: outStr "d,R_1,R_1_o", calcStr "R_1*2", rstStr "1.5|2.5": R_1 becomes the raw
		// "1.5|2.5", R_1_o becomes the evaluated 1.5*2 and 2.5*2 joined by '|' (if measure 1 is
		// not delta, gamma or vega), and d stays as is.
		StringBuffer sReturn = new StringBuffer();
		// Defaults to 1 unless a {under_idx}|<n> entry in outStr supplies another count; with
		// several such entries the last one wins.
		int iUnderCnt = 1;
		try{
			String[] arrOutStr = Util.split2(outStr, ',');
			String[] arrCalcStr = Util.split2(calcStr, ',');
			String[] arrRstStr = Util.split2(rstStr, ',');
			
			//'Under count 반영
			for( int i = 0; i < arrOutStr.length; i++){
				if( arrOutStr[i].startsWith("{under_idx}")) {
					String tmp[] = Util.split2(arrOutStr[i], '|');
					if(tmp.length !=2 ){
						log.warn("{under_idx} invailed data");
					}else{
						iUnderCnt = Util.StrToIntoOnErrorReturnOne( tmp[1] );
					}
				}
			}
			
			HashMap<String, PricingUnit> pUnitHm = new HashMap<String, PricingUnit>();
			// One PricingUnit per comma-separated result, numbered from 1 in order; all share the
			// same under count.
			for(int i = 0; i < arrRstStr.length; i++){
				//Goal함수(arrCalcStr)값 찾음.
				String findCalcString = "";
				// The first definition mentioning R_<i+1> is used; if none does, the formula stays
				// blank and the raw values pass through the calculator.
				for( int j = 0; j < arrCalcStr.length; j++){
					if( Pattern.compile("R_"+IFuncMath.cStr((i+1))+"(?!\\d)").matcher(arrCalcStr[j]).find() ) {	// R_1 은 R_10 과 다름
						findCalcString = arrCalcStr[j];
						break;
					}
				}
				
				
				PricingUnit pu = new PricingUnit();
				pu.setUnderCount(iUnderCnt);	//equation Count~
				pu.setPricingNo(IFuncMath.cStr((i+1)));
				pu.setCalcOrgString(findCalcString);
				pu.setPricingOrgValue(arrRstStr[i]);
				pu.calc();
				pUnitHm.put(pu.getPricingNo(), pu);
			}
			//Return 값 처리 부터 함.
			String[] sArr = null;
			for( int i = 0; i < arrOutStr.length; i++){
				// "R_3" splits into two parts and takes the raw values, and "R_3_o" into three and
				// takes the calculated ones. Other lengths also take the raw values, an unknown
				// number becomes "0", and an entry with nothing after R_ is left unchanged.
				if( arrOutStr[i].startsWith("R_") ) {
					sArr = arrOutStr[i].split("[_]",-1);
					if(sArr.length >= 2 && !sArr[1].equals("")){
						if(!pUnitHm.containsKey(sArr[1])){
							log.warn(arrOutStr[i] + " value is not found.");
							arrOutStr[i] = "0";
						}else{
							//[R_x_o] => 계산후 방식, [R_x] => 원본 방식
							if(sArr.length == 3){
								arrOutStr[i] = pUnitHm.get(sArr[1]).getPricingValue();
							}else{
								arrOutStr[i] = pUnitHm.get(sArr[1]).pricingOrgValue;
							}
								
						}
					}
				}
			}

			for( int i = 0; i < arrOutStr.length; i++){
				sReturn.append((i == 0 ? "" : ',')).append(arrOutStr[i]);
			}
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}

		return sReturn.toString();
	}


	/**
	 * @return the pid
	 */
	public String getPid() {
		return pid;
	}


	/**
	 * @param pid the pid to set
	 */
	public void setPid(String pid) {
		this.pid = pid;
	}
	
	public boolean isRunning() {
        try {
           // exitValue() throws while the child is still alive, so any exception counts as running
           // and a normal return as exited.
           process.exitValue();
           return false; 
        } catch (Exception e) {
           return true;
        }
    }
}
