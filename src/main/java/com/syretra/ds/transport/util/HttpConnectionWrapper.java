/*
 * Wraps a MIDP HttpConnection and passes each call through unchanged. Setting the method or a
 * header, and reading the response code, also write a FINE line to one logger shared by every
 * wrapper. The other calls pass through without logging.
 */
package com.syretra.ds.transport.util;

import com.syretra.commons.log.Level;
import com.syretra.commons.log.Logger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

/**
 * Hands each call on to the HTTP connection and logs the request and the answer at FINE.
 */
public class HttpConnectionWrapper {

    /**
     * The logger starts at INFO, and FINE (500) is below INFO (800). These lines print only after
     * setLevel(Level.FINE) is called on this logger.
     */
    public static final Logger logger = new Logger("HttpConnection");

    private final HttpConnection connection;

    public HttpConnectionWrapper(HttpConnection connection) {
        this.connection = connection;
    }

    public void setRequestMethod(String method) throws IOException {
        // The line is logged before the call, so it appears even if the connection rejects the
        // method.
        logger.log(Level.FINE, method + " " + connection.getURL());
        connection.setRequestMethod(method);
    }

    public void setRequestProperty(String key, String value) throws IOException {
        logger.log(Level.FINE, key + ": " + value);
        connection.setRequestProperty(key, value);
    }

    public DataOutputStream openDataOutputStream() throws IOException {
        return connection.openDataOutputStream();
    }

    public int getResponseCode() throws IOException {
        // The code is logged only after the connection has returned it, so a failed read logs
        // nothing.
        int code = connection.getResponseCode();
        logger.log(Level.FINE, "response code " + code);
        return code;
    }

    public String getResponseMessage() throws IOException {
        return connection.getResponseMessage();
    }

    public InputStream openInputStream() throws IOException {
        return connection.openInputStream();
    }

    public String getHeaderField(String name) throws IOException {
        return connection.getHeaderField(name);
    }

    public void close() throws IOException {
        connection.close();
    }
}
