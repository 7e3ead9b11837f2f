package com.syretra.ds.api.io.transport;

/**
 * A sync that could not reach its end: the server was not reached, answered with an error, or the
 * session failed.
 */
public class ConnectionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectionException(final String message) {
        super(message);
    }

}
