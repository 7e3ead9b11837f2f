package com.sun.mep.client.api;

/** <p>
 *  Wraps all exceptions that might occur during a synchronization.  The
 *  cause of the exception is stored as a linked {@link Throwable}, just like
 *  {@link java.sql.SQLException} and {@link javax.jms.JMSException}.
 * </p>
 *
 */

public class SyncException extends Exception {
	
	
	/**
	 * Linked <code>Throwable</code>
	 */
	private Throwable linkedException;
	
	
	/**
	 * Creates a new <code>SyncException</code>.
	 */
	public SyncException(String pMessage) {
		super(pMessage);
	}
	
	
	/**
	 * Format the <code>SyncException</code> message.
	 */
	private static String formatMessage(String pMessage, Throwable pThr) {
		
		String msg = null;
		if (pMessage == null) {
			if (pThr != null) {
				msg = pThr.getMessage();
				if (msg == null)
					msg = pThr.getClass().getName();
			}
		} else {
			msg = pMessage;
		}
		
		return msg;
	}
	
	
	/**
	 * Create a new exception
	 */
	public SyncException(Throwable pLinkedException) {
		this(null, pLinkedException);
	}
	
	
	/**
	 * Create a new exception.
	 */
	public SyncException(String pMessage, Throwable pLinkedException) {
		super(formatMessage(pMessage, pLinkedException));
		this.linkedException = pLinkedException;
	}
	
	
	/**
	 * Return the linked <code>Throwable</code>.
	 */
	public Throwable getLinkedException() {
		return linkedException;
	}
	
	
	/**
	 * Set the linked <code>Throwable</code>.
	 */
	public void setLinkedException(Throwable pLinkedException) {
		this.linkedException = pLinkedException;
	}
	
	
	/**
	 * Display <i>this</i> exception and recurse on the linked exception as well, if any
	 */
	public void printStackTrace() {
		super.printStackTrace();
		Throwable t = getLinkedException();
		if (t != null) {
			System.err.println("Caused by:");
			t.printStackTrace();
		}
	}
	
}
