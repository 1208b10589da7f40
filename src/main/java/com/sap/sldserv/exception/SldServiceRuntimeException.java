package com.sap.sldserv.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Better cause pattern for {@link RuntimeException} written according to Java
 * Specification "java.lang.Throwable.getCause()".
 * 
 */
public class SldServiceRuntimeException extends RuntimeException {
	static final long serialVersionUID = 12345L;
    /**
     * The field points to this while no cause has been given, which keeps "never set" apart from
     * an explicit null cause.
     */
    private Throwable causingThrowable = this;
	
    public SldServiceRuntimeException(String msg) {
        super(msg);
    }

    public SldServiceRuntimeException(String msg, Throwable cause) {
        super(msg);
        // Setting the cause here, even to null, makes any later initCause call throw
        // IllegalStateException.
        causingThrowable = cause;
    }

    /**
     * Returns the cause of this exception or <code>null</code> if the cause is
     * nonexistent or unknown.
     * 
     * @return the cause of this error.
     */
    public synchronized Throwable getCause() {
        // The sentinel is reported as null, so callers never see this exception as its own cause.
        return (causingThrowable == this ? null : causingThrowable);
    }

    /**
     * Initializes the cause of this exception to the specified value.
     * 
     * @param cause
     *            the cause.
     * 
     * @exception IllegalArgumentException
     *                if the specified cause is this throwable.
     */
    public synchronized Throwable initCause(Throwable cause) {
        // A cause can be set only once, either here or in the constructor.
        if (causingThrowable != this) {
            throw new IllegalStateException("Can't overwrite cause");
        } else if (cause == this) {
            throw new IllegalArgumentException("Self-causation not permitted");
        } else {
            causingThrowable = cause;
        }
        return this;
    }

    /**
     * Prints this throwable and its backtrace to the specified print stream.
     * 
     * @param s
     *            <code>PrintStream</code> to use for output
     */
    public void printStackTrace(PrintStream s) {
        // Locking the stream keeps this trace and the cause's trace together when several threads
        // print to it. The base method prints the cause's trace too, through getCause.
        synchronized (s) {
            super.printStackTrace(s);
        }
    }

    /**
     * Prints this throwable and its backtrace to the specified print writer.
     * 
     * @param s
     *            <code>PrintWriter</code> to use for output
     */
    public void printStackTrace(PrintWriter s) {
        // This lock matches the PrintStream variant, so the two traces are not interleaved with
        // other writers. The base method prints the cause's trace too, through getCause.
        synchronized (s) {
            super.printStackTrace(s);
        }
    }
    
}
