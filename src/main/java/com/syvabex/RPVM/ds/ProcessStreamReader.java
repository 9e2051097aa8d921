/*
 * Reads a child process's output on its own thread in two phases. First it skips lines until one
 * starts with "^___^" and then wakes threads waiting on this object. After that, each line
 * refreshes the analyser's last-ack time: "[PID]" lines set the pid, "[^R^]" and "[^E^]" lines
 * store their payload as the result and wake one analyser waiter, and other lines are logged. When
 * reading ends, exit() shuts the analyser down and wakes all its waiters.
 */
package com.syvabex.RPVM.ds;

import java.io.BufferedReader;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStreamReader implements Runnable {
	private Logger log = LoggerFactory.getLogger(ProcessStreamReader.class);
	private ProcessAnalyser analyzer;
	private BufferedReader br;
	private String resultData = null;
	private String pid = null;

	/**
	 * Stays null when the wait for the start line fails, although waiters on this object are woken
	 * in that case too.
	 */
	public String childPStartMsg = null;

	// 생성자
	public ProcessStreamReader(ProcessAnalyser analyzer, BufferedReader aBr){
		this.br = aBr;
		this.analyzer = analyzer;
	}

	// 쓰레드 run Method
	@Override
	public void run() {
		String line = null;
		try {
			// 시작문자 대기
			int waitingCount = 0;
			while(true) {
				line = this.br.readLine(); //blocked
				if(line == null){
					try {
						Thread.sleep(100);// 0.1sec
						waitingCount++;
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Each null read is followed by a 100 ms sleep, so 600 retries give up after
					// about 60 seconds.
					if(waitingCount > 600){// 100 = 10sec, 600 = 60sec
						throw new IOException("Analysis Process - waiting TimeOver 60sec.(line is null)");
					}
					continue;//대기후
				}
				if(!line.startsWith("^___^")) {
					continue;//다시 시작문자 대기
				}
				else {
					childPStartMsg = line;
					log.debug("Analysis Process - Start character[" + line + "] Transfer Received.");
					synchronized (this) {
						this.notifyAll();
					}
				}
				break;
			}//end while
		}
		catch (IOException e1) {
			synchronized (this) {
				this.notifyAll(); //대기하고 있는 쪽을 깨움
			}
			log.error("Not receiving the transmission start character - " + e1.getMessage());
			killProcess();
			return;
		}
		try {
			// Set before the first read so the last-ack time counts from the start of this phase
			// even if no line arrives.
			analyzer.setLastAckTime(System.currentTimeMillis()); //process reader start time 생성용
			while((line =this.br.readLine()) != null){
				analyzer.setLastAckTime(System.currentTimeMillis());
				if(line.startsWith("[PID]"))
				{
					// Drops the 5-character tag, so "[PID]1234" gives "1234".
					pid = line.substring(5);
					continue;
				}
				
				// 결과
				if (line.indexOf("[^R^]") > -1) {
					// The tag may appear anywhere in the line and only the text after it is kept,
					// so "x[^R^]OK" stores "OK"; a later result line overwrites an earlier one.
					resultData = line.substring(line.indexOf("[^R^]") + 5);
					synchronized (analyzer) {
						analyzer.notify();
					}
					continue;
				}

				// 오류!
				if (line.indexOf("[^E^]") > -1) {
					resultData = line.substring(line.indexOf("[^E^]") + 5);
					synchronized (analyzer) {
						analyzer.notify();
					}
					continue;
				}

				if (line.startsWith("[A]")) //Ack 요청
				{
					continue;
				}
				// Lines that arrive before any "[PID]" line are not logged.
				if (pid != null)   //stdout log 기록
					log.debug("[" + pid + ":OUT]" + line);
			}
			log.debug("[" + pid + "]ProcessStreamReader end");
		}
		catch (IOException e) {
			// read이상 process 강제 종료
		}
		catch (Exception e) {
			log.error("[" + pid + "]ProcessStreamReader - " + e.getMessage());
			return;
		}
		finally {
			// Runs at normal end of stream and also after the return in the catch above, so the
			// analyser is told to exit on both paths.
			exit();
		}
	}

	public String getResultData() throws InterruptedException {
		return (this.resultData == null)?"":this.resultData;
	}
	
	public void setResultData(String resultData){
		this.resultData = resultData;
	}
	
	public void killProcess(){
		this.resultData = "FALSE@3@[ERR:-991]SystemError";
		log.error("["+pid+"]Kill Process.");
		exit();
	}
	
	public String getPID(){
		for(int cnt=0;cnt<100;cnt++){
			if(pid != null )
				break;
			try {
				analyzer.getPID();
				Thread.sleep(100);// 0.1sec
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return pid;
	}
	
	public void exit(){
		if(analyzer != null){
			log.warn("["+pid+"]call analyzer.exit()");
			analyzer.exit(true);
			synchronized (analyzer) {
				analyzer.notifyAll();
			}
		}
		else{
			log.warn("["+pid+"]analyzer is null");
		}
	}
}
