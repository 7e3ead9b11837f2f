package com.syretra.ds.device;

/**
 * A Status the server sent that the session rejects, with its code.
 */
public class StatusException extends SessionException {

    private static final long serialVersionUID = 1L;

    public StatusException(final String message) {
        super(message);
    }

    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

}
