package com.sap.sldserv;

import com.sap.sldserv.exception.SldServiceException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Holds an interval as two epoch-millisecond values. A value of zero in either end marks the
 * object as not initialized. It is Serializable so it can be bound by setInfoJndi.
 */
public class CollectTimeInterval implements Serializable {
	
	static final long serialVersionUID = -1528470864076046196L;
	
	private static final char VALUE_SEPERATOR = ':';
	
	public static final String CTI_NAME = "SLD_COLLECT_TIME_INTERVAL";
	
	private long fromTime = 0;
	
	private long toTime = 0;

	CollectTimeInterval() {
		super();
	}

	CollectTimeInterval(Date from, Date to) {
		super();
		this.fromTime = from.getTime();
		this.toTime = to.getTime();
	}

	/**
	 * The interval argument is in minutes; see setTimeInterval(long, long).
	 */
	CollectTimeInterval(long from, long interval) throws SldServiceException {
		super();
		this.setTimeInterval(from, interval);
	}

	CollectTimeInterval(long interval) {
		super();
		this.setTimeInterval(interval);
	}
	
	/**
	 * Creates a new object of class CollectTimeInterval
	 * from the String representation.
	 * String format is "<from time>:<to time>" where times are long values.
	 * @param initString String representation.
	 * @throws NumberFormatException If parsing of long value fails.
	 */
	private CollectTimeInterval(String initString) 
	throws SldServiceException, NumberFormatException {
		int separatorIndex = initString.indexOf(VALUE_SEPERATOR);
		// Index 0 rejects an empty from part, and -1 rejects a missing separator. For example,
		// "1000:2000" gives fromTime 1000 and toTime 2000. Parts that are not longs throw
		// NumberFormatException.
		if (separatorIndex <= 0) {
			throw new SldServiceException("Invalid initalization string: "+initString);
		}
		String fromStr = initString.substring(0, separatorIndex);
		String toStr = initString.substring(separatorIndex + 1);
		this.fromTime = Long.parseLong(fromStr);
		this.toTime = Long.parseLong(toStr);
	}
	
	boolean isInitial() {
		// Either end being zero counts as initial, so a real interval must never start or end at
		// epoch zero.
		return (this.fromTime == 0) || (this.toTime == 0); 
	}

	/**
	 * Starts now and runs for interval minutes. For example, 10 gives toTime = now + 600000 ms. A
	 * negative interval is not rejected here.
	 */
	private void setTimeInterval(long interval) {
		this.fromTime = System.currentTimeMillis();
		this.toTime = this.fromTime + interval * 60000;
	}

	/**
	 * Interval in minutes; for example, 5 gives toTime = from + 300000. The fields are written
	 * before the check, so they keep the new values even when it throws.
	 */
	void setTimeInterval(long from, long interval) throws SldServiceException {
		this.fromTime = from;
		this.toTime = from + (interval * 60000);
		if (from > this.toTime) {
			throw new SldServiceException("Invalid time interval specified.");
		}
	}

	/**
	 * Same rule as setTimeInterval, but the interval is already in milliseconds.
	 */
	void setTimeIntervalMs(long from, long interval) throws SldServiceException {
		this.fromTime = from;
		this.toTime = from + interval;
		if (from > this.toTime) {
			throw new SldServiceException("Invalid time interval specified.");
		}
	}

	boolean checkIsInInterval() throws SldServiceException {
		boolean isInterval = false;
		if (!this.isInitial()) {
			long curr = System.currentTimeMillis();
			// Both ends are inclusive.
			isInterval = ((this.fromTime <= curr) && (curr <= this.toTime));
		} else {
			throw new SldServiceException("Time interval not initalized");
		}
		return isInterval;
	}

	boolean checkIsAfterInterval() throws SldServiceException {
		if (!this.isInitial()) {
			long curr = System.currentTimeMillis();
			// At exactly toTime this and checkIsInInterval both return true.
			return (this.toTime <= curr);
		} else {
			throw new SldServiceException("Time interval not initalized");
		}
	}
	
	/**
	 * Check if a defined interval end time is in the real time past
	 * for a parametrized duration in minutes. When the interval end
	 * date is in the past more then this 'history' duration,
	 * this method returns 'true' and otherwise 'false'.
	 * 
	 * @param history time frame in minutes
	 * @return 'true' if history period has elapsed and otherwise 'false'
	 */
	boolean checkIntervalEndIsHistoryForMin(long history) {
		long histimeCluster = this.toTime + (history * 60 * 1000);
		long currTime = System.currentTimeMillis();
		return (histimeCluster <= currTime);
	}
	
	/**
	 * Check if a defined interval start time is in the real time past
	 * for a parametrized duration in minutes. When the interval start
	 * date is in the past more then this 'history' duration,
	 * this method returns 'true' and otherwise 'false'.
	 * 
	 * @param history time frame in minutes
	 * @return 'true' if history period has elapsed and otherwise 'false'
	 */
	boolean checkIntervalBeginIsHistoryForMin(long history) {
		long histimeCluster = this.fromTime + (history * 60 * 1000);
		long currTime = System.currentTimeMillis();
		return (histimeCluster <= currTime);
	}
	
	public String toString() {
		// Built on each call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd@HH:mm:ss");
		if (!this.isInitial()) {
			return "(fromTime, toTime) = ("+ format.format(new Date(this.fromTime)) + ", " + format.format(new Date(this.toTime)) + ")";
		} else {
			return "" + this.getClass().getName() + ": <initial>";
		}
	}
	
	/**
	 * Get the object as a string
	 * that can restore it using {@link #getFromString(String)}.
	 * @return String representation.
	 */
	public String getAsString() {
		// Output is "<from>:<to>", for example "1000:2000", which getFromString parses back. A
		// negative from such as "-5:10" still parses, because the first ':' sits after the sign.
		return (new StringBuffer().append(String.valueOf(this.fromTime))
				.append(VALUE_SEPERATOR).append(String.valueOf(this.toTime)))
				.toString();
	}

	/**
	 * Creates a new object of class CollectTimeInterval
	 * from the String representation.
	 * @param initString String representation, as returned by
	 * {@link #getAsString()}.
	 * @return A CollectTimeInterval object represented by
	 * <code>initString</code>.
	 * @throws NumberFormatException If parsing of long value fails.
	 * @exception SldServiceException If the string representation does not have
	 * a correct format as returned by {@link #getAsString()}.
	 */
	public static CollectTimeInterval getFromString(String initString)
	throws SldServiceException {
		return new CollectTimeInterval(initString);
	}
	
	public void setInfoJndi(String jndiName) throws NamingException {
		Context ctx = new InitialContext();
		// rebind replaces any object already bound under this name.
		ctx.rebind(jndiName, this);
		return;
	}
	
	/**
	 * Get the interval end time.
	 * @return interval end time
	 */
	Date getIntervalEndTime() {
		return new Date(this.toTime);
	}

}
