/*
 * Checked exception for protocol failures whose constructors build the message from plain text,
 * from a cause, or from both.
 */
package com.syretra.ds.protocol;

public class ProtocolException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProtocolException() {
        super();
    }

    public ProtocolException(final String message, final Throwable cause) {
        // Joins the two texts with one space: "Bad header" plus a cause whose message is "EOF"
        // gives "Bad header EOF"; the cause must be non-null.
        super(message + " " + cause.getMessage());
    }

    public ProtocolException(final String message) {
        super(message);
    }

    public ProtocolException(final Throwable cause) {
        super(cause.getMessage());
    }

}
