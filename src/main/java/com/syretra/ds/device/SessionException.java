package com.syretra.ds.device;

/**
 * A reply that the sync session cannot accept. The status code is 0 unless a status set it.
 */
public class SessionException extends Exception {

    private static final long serialVersionUID = 1L;

    protected int statusCode;

    public SessionException(final String message) {
        super(message);
    }

    public int getStatusCode() {
        return this.statusCode;
    }

}
