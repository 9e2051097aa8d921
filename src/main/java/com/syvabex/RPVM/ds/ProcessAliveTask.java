/*
 * Watchdog run by a Timer for a ProcessAnalyser. While the child process is alive, each run
 * compares the analyser's last acknowledgement time with the value it saw before, counting
 * consecutive runs without change and resetting the count on any change. After more than 100
 * unchanged runs it calls exit(true); otherwise it sends another isAlive ping.
 */
package com.syvabex.RPVM.ds;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessAliveTask extends TimerTask {
	private Logger log = LoggerFactory.getLogger(ProcessAliveTask.class);
	private ProcessAnalyser procAnalyzer;
	private long beforeTime = 0;
	private int count = 0;
	
	public ProcessAliveTask(ProcessAnalyser analyzer){
		procAnalyzer = analyzer;
	}
	
    @Override
    public void run() {
    	try{
			if(!procAnalyzer.isRunning()){return;}
			long setTime = procAnalyzer.getLastAckTime();
			
			// The first run sees beforeTime 0, so an analyser that has never acknowledged counts
			// as unchanged.
			if (beforeTime == setTime){
					log.debug("[" + procAnalyzer.getPid() + "] Pricing process unresponsive state. ");
					count++;
			}else{
				count = 0;
				beforeTime = setTime;
			}
			
			if(count > 100){
				log.error("[" + procAnalyzer.getPid() + "]***Not receiving the child process for 5 minutes. checking dll log file");
				procAnalyzer.exit(true);
				//프로세스 종료(KILL)
			}else{
				procAnalyzer.processAliveSend();
			}
		}catch(Exception e){
			log.warn("[" + procAnalyzer.getPid() + "]ProcessAliveTask - Exception>" + e.getMessage());
			e.printStackTrace();
		}
    }
}
