package com.sap.sldserv.util;

/***
 * Small helpers for the service.
 * 
 * 
 */
public class ServiceUtils {
	/*** Sleeps the given number of seconds, resuming after interrupts. */
	public static void waitSeconds(long sec) {
		long tWait = Math.abs(sec) * 1000L;
		long tEnd = System.currentTimeMillis() + tWait;

		// An interrupt restarts the sleep for the time left until tEnd, so the full duration still
		// passes. A negative argument waits its absolute value.
		for (;;) {
			try {
				Thread.sleep(tWait);
			} catch (InterruptedException ex) {
				long tCurr = System.currentTimeMillis();
				if (tCurr < tEnd) {
					tWait = tEnd - tCurr;
				} else
					break;
				continue;
			}
			break;
		}
	}
}
