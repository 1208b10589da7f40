package com.sap.sldserv.test;

import com.sap.sldserv.util.ServiceUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Data collection implementation.
 */
public class DataColl implements IDataColl, DataCollConst {
	// ////////////////////////////////////////////////////////////////////////
	// class variables
	// ////////////////////////////////////////////////////////////////////////
	private static final String COLL_THREAD_NAME = DataCollConst.COLL_THREAD_NAME;

	// ////////////////////////////////////////////////////////////////////////
	// instance members
	// ////////////////////////////////////////////////////////////////////////
	private Thread coll = null;
	/**
	 * Created here, so sendNotify and collWait also work before startCollector; each start of the
	 * thread makes a new one.
	 */
	private Object collNotify = new Object();
	/**
	 * Read and cleared under collNotify, so that collWait sees a notify sent while it was not
	 * waiting and returns at once; it is cleared after every wait.
	 */
	private volatile boolean notifyPending = false;

	// ================================================================ //
	public static DataColl createDataCollector() {
		// Failure is reported on standard output and gives null, never an exception, so callers
		// must check the result.
		try {
			return new DataColl();
		} catch (Exception e) {
			System.out.println("Can not create data collection object.");
		}
		return null;
	}

	// ================================================================ //
	public static SAPProxy createSAPProxyRfc(IDataQueue dataQueue,
			String gwHost, String gwServ, String gwRegIdNUC, String gwRegIdUC,
			boolean dataTrace, boolean serverTrace) {
		try {
			return new SAPProxyRfc(dataQueue, gwHost, gwServ, gwRegIdNUC,
					gwRegIdUC, dataTrace, serverTrace);
		} catch (Exception ex) {
			System.out
					.println("Failed to create RFC proxy: " + ex.getMessage());
		}
		return null;
	}

	// ================================================================ //
	public boolean isRunning() {
		boolean runs = false;
		if (coll != null) {
			runs = coll.isAlive();
		}
		return runs;
	}

	// ================================================================ //
	public synchronized boolean startCollector() {
		System.out.println("Starting  collector ...");
		boolean rc = true;
		try {
			// A second start while the thread is alive creates no new thread but still returns
			// true.
			if (!isRunning()) {
				startCollectorThread();
			}
			System.out.println("Collector thread started.");
		} catch (Exception e) {
			StringWriter strWriter = new StringWriter();
			e.printStackTrace(new PrintWriter(strWriter));
			System.out.println("Failed to start collector thread: "
					+ COLL_THREAD_NAME + strWriter.toString());
			rc = false;
		}

		return rc;
	}

	// ================================================================ //
	public synchronized boolean stopCollector() {
		System.out.println("Stopping Java collector ...");
		// send a NOTIFY to the data collector thread
		sendNotify();
		// At most MAX_LOOP_ON_TERM rounds of WAIT_ON_TERM_SEC: 5 × 2 = 10 seconds. After each wait
		// a live thread is interrupted.
		for (int i = 0; i < DataCollConst.MAX_LOOP_ON_TERM; i++) {
			if (!isRunning()) {
				break;
			}
			ServiceUtils.waitSeconds(DataCollConst.WAIT_ON_TERM_SEC);
			if (isRunning()) { // stop data collector thread
				coll.interrupt();
			}
		}

		boolean stopped = !isRunning();

		System.out.println("Stop of Java collector: " + stopped);
		return stopped;
	}

	// ================================================================ //
	private void startCollectorThread() {
		this.collNotify = new Object();
		// dummy method.. runable does noting...
		Runnable runable = new Runnable() {
			public void run() {
				System.out.println("This is the end!");
			}
		};
		coll = new Thread(runable, COLL_THREAD_NAME);
		coll.start();
	}

	// ================================================================ //
	public void collWait() {

		// Skips the wait if a notify is already pending; otherwise waits at most WAIT_TIME_SEC *
		// 1000 = 300000 ms. An interrupt also ends the wait, and the flag is reset either way. The
		// check, the wait and the reset hold collNotify, so no notify falls between them.
		synchronized (this.collNotify) {
			if (!notifyPending) {
				try { // wait for data change
					this.collNotify.wait(DataCollConst.WAIT_TIME_SEC * 1000);
				} catch (InterruptedException e) {
				}
			}
			this.notifyPending = false;
		}
	}

	// ================================================================ //
	private void sendNotify() {
		synchronized (this.collNotify) {
			this.notifyPending = true;
			this.collNotify.notifyAll();
		}
	}
}
