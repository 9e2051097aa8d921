/*
 * Timer task that logs process, queue and memory figures, calls exit on the process handler when
 * no network connection remains, and asks it to check its processes. It also acts as a watchdog: a
 * tick with live processes and a changed result count resets eCnt, and any other tick counts as
 * stalled.
 */
package com.syvabex.RPVM.ds;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RpvmProcessStatTask  extends TimerTask {
	private Logger log = LoggerFactory.getLogger(RpvmProcessStatTask.class);
	private int eCnt;
	/**
	 * Result count seen at the last productive tick.
	 */
	private long totalAnalCount;
	private RpvmProcessHandler processHandler;
	
	public RpvmProcessStatTask(RpvmProcessHandler ph) {
		processHandler = ph;
		eCnt = 0;
		totalAnalCount = 0;
	}

	@Override
	public void run() {
		int qMgrSize = processHandler.getQMgrSize();
		int qMgrRsltSize = processHandler.getQMgrRsltSize();
		int curProcessCount = processHandler.getCurrentProcessCnt();
		long analCount = processHandler.getTotalAnalCnt();
		
		StringBuffer msg = new StringBuffer();
		msg.append("Process[").append(curProcessCount).append("] ");
		msg.append("Result[").append(analCount).append("] ");
		msg.append("InQ[").append(qMgrSize).append("] ");
		msg.append("OutQ[").append(qMgrRsltSize).append("]");
		
		msg.append("Memory[Total:").append(Runtime.getRuntime().totalMemory()).append(", ");
		msg.append("Free:").append(Runtime.getRuntime().freeMemory()).append("]");
		log.debug(msg.toString());
		msg = null;
		
		
		//Nio Connect count check
		if(RpvmNetHandler.getConnectCount() == 0) {
			log.info("Net connect count zero -> exit.");
			processHandler.exit(true);
		}
		
		processHandler.checkingStateProcess();
		
		log.debug("ph.getCurrentProcessCnt()="+curProcessCount+", rsltSendCount="+analCount+", eCnt="+eCnt);
		if(curProcessCount != 0 && totalAnalCount != analCount)
		{// Result Send Cout가 증가하면 정상작동
			totalAnalCount = analCount;
			eCnt = 0;
		}
		else
		{	// 계속 모든 Process가 죽어있는상태이면
			// eCnt is tested before it is incremented, so with an empty result queue the exit
			// comes on the 20th consecutive stalled tick, when eCnt is 19.
			if(eCnt > 18 && qMgrRsltSize == 0)
			{//모든 작업 종료 
				log.info("All process end.");
				processHandler.exit(true);
			}
			eCnt++;
		}
	}
}
