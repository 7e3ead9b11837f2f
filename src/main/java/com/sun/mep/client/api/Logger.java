/*
 * Appends diagnostic lines to meplog.txt in a root directory, after any content already there.
 * init stores the root and builds the single shared instance, so getInstance returns null until
 * init runs. The log methods write and flush only while isLogging is true and the file stream was
 * opened.
 */
package com.sun.mep.client.api;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

final class Logger 
{
    private static Logger instance;
    boolean isLogging=false;
    OutputStream out = null;
    private static String root = null;
    private static boolean initialized = false;
    public static void init(String root) {
        init(root,false);
    }
    /**
     * Each call replaces the shared instance and opens a new stream; the root is stored statically
     * before construction because the constructor reads it.
     */
    public static void init(String root, boolean enableLogging) {
        Logger.root = root;
        instance = new Logger(enableLogging);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Logger getInstance()
    {
       return instance;
    }
    
    private Logger(boolean enableLogging) {
        this.isLogging = enableLogging;
        try
	{
            FileConnection fc = (FileConnection)Connector.open("file:///" + root + "meplog.txt",Connector.READ_WRITE);
            if (!fc.exists())
            {
                fc.create();
            }            
            // Opening at the current file size appends instead of overwriting output from earlier
            // runs.
            out = fc.openOutputStream(fc.fileSize());
            // The preamble is written only if logging is enabled at this point.
            writePreamble();            
            this.isLogging=false;
	} 
        catch(IOException ex) 
        {
            ex.printStackTrace();
	}
    }
    
    private void writePreamble() {
        try {
            if(this.isLogging) {
                out.write("-------------------------\n".getBytes());
                out.write(new Date().toString().getBytes());
                out.write("\n-------------------------\n".getBytes());
            }
        } catch (IOException ex) 
        {
            
        }
    }
    
    byte[] newLine = "\n".getBytes();
    /**
     * Messages go to both standard error and the file; write errors are silently dropped.
     */
    public void log(String msg) {
        try {
            if(isLogging && out != null) {
                System.err.println(msg);
                out.write(msg.getBytes());
                out.write(newLine);
                out.flush();
            }
        } catch (IOException ex) {
        }
    }
    
    /**
     * String.valueOf turns a null exception message into the text null instead of throwing.
     */
    public void log(String location, Exception e) {
        try {
            if(isLogging && out != null) {
                e.printStackTrace();
                out.write(location.getBytes());
                out.write(": ".getBytes());
                out.write(String.valueOf(e.getMessage()).getBytes());
                out.write(newLine);
                out.flush();
            }
        } catch (IOException ex) {
        }
    }
  
    public void close() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException ex) {
        }
    }
    
    public boolean isLogging() {
        return isLogging;
    }
    
    /**
     * Turns file and console output on or off for subsequent log calls.
     */
    public void setLogging(boolean value) {
        isLogging = value;
    }
    

}
