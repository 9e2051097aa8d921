/*
 * Keeps a process-wide registry of named, bounded RPVMAnalData queues so threads can share a queue
 * by looking it up by name. Producers push with add or offer and call setInputFinished(true) when
 * done. Consumers drain with getFromQ until it returns null.
 */
package com.syvabex.RPVM.resource;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/*****************************************************************************
 * description : RISK 모듈에서 사용되는 Queue 관리 클래스
 * - queue 1개 = Queue manager 1개
 * - BlockingQueue slot 이 모자를시 데드락 발생
 *****************************************************************************/

public class RPVMQManager {

	public static int QTIMEOUT = 5000;

	public static int qCnt = 0;
	private String qName;	
	
	private static RPVMQManager[] qArray = new RPVMQManager[10];

	public BlockingQueue<RPVMAnalData> q;
	/**
	 * Volatile so a consumer looping in getFromQ sees another thread's setInputFinished without
	 * locking.
	 */
	private volatile boolean inputFinished;
	
	private int qMaxSize = 0;
	private int criticalCount = 0;
	
	public static RPVMQManager getQByName(String qName){		
		RPVMQManager q;
		
		for( int i=0; i<qCnt; i++ ){
			q = qArray[i]; 
			
			if ( qName.equals(q.qName) ){
				return q;
			}
		}
		return null;
	}

	public static RPVMQManager createInstance(String qName) {
		// create default size : 10000 
		return createInstance(qName, RPVMConst.QUEUE_DEFAULT_SIZE);
	}

	public static RPVMQManager createInstance(String qName, int qSize) {
		RPVMQManager qMgr = getQByName(qName);
		if( qMgr != null ) {
			return qMgr;
		}

		// Once all ten slots hold queues, a new name gets null, so callers must check the result.
		if( qCnt >= qArray.length ){
			return null;
		}
		
		qMgr = new RPVMQManager(qName, qSize);
		RPVMQManager.qArray[qCnt] = qMgr;
		
		RPVMQManager.qCnt++;

		return qMgr;		
	}

	private RPVMQManager(String qName, int qSize) {

		this.qName = qName;
		this.qMaxSize = qSize;
		
		this.q = new LinkedBlockingQueue<RPVMAnalData>(qMaxSize);
		this.inputFinished = false;
	}
	
	public BlockingQueue<RPVMAnalData> getQueue(){
		return q;
	}	

	// if full, false
	public boolean add(RPVMAnalData analData) {
		boolean rtn = false;
		
		try {
			// On a full queue, add throws IllegalStateException instead of blocking; it is caught
			// here and reported as false.
			rtn = q.add(analData);
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		return rtn;
	}

	// if full, retry until the item is queued
	public boolean offer(RPVMAnalData analData, int timeWait) {
		boolean rtn = false;
		// 메시지 누락 처리를 위해서 넣음
		try {
			// Retries in timeWait-millisecond slices until the item is accepted, so a full queue
			// holds the producer until a consumer frees a slot; only an interrupt ends it with
			// false.
			do {
				rtn = q.offer(analData, timeWait, TimeUnit.MILLISECONDS);
			} while ( !rtn );
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		return rtn;
	}
	
	// if empty and input finished, null
	public RPVMAnalData getFromQ(int timeWait) {
		RPVMAnalData s = null;
		
		while ( true ) {
			// Checked before every poll, so a consumer leaves only after the queue is empty and
			// input is finished; until the flag is set it keeps polling an empty queue.
			if( q.size() == 0 && inputFinished ) {
				break;
			}

			try{
				s = q.poll(timeWait, TimeUnit.MILLISECONDS);
				
				if ( s != null ) {
					break;
				}

			} catch ( Exception e ) {
				e.printStackTrace();
				break;
			}
		}
				
		return s;
	}

	public void clear() {
		q.clear();
	}

	public boolean isInputFinished() {
		return inputFinished;
	}

	public void setInputFinished(boolean inputFinished) {
		this.inputFinished = inputFinished;
	}
	
	public int size() {
		return q.size();
	}
	
	public int maxSize() {
		return qMaxSize;
	}

	public int getCriticalCount() {
		return criticalCount;
	}

	public void setCriticalCount(int criticalCount) {
		this.criticalCount = criticalCount;
	}

	public String getQName() {
		return qName;
	}
}
