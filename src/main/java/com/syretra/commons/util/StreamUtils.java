package com.syretra.commons.util;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Helper for Streams
 * 
 */
public class StreamUtils {
   
    /**
     * Reads byte by byte until "\r\n" or end of stream; the "\r\n" stays in the returned string.
     * Never returns null: at end of input it returns what was read, possibly "".
     */
    public final static String readLine(InputStream in){
        StringBuffer line = new StringBuffer();
        try{
            // Each byte is kept as the char of the same value, so bytes past 127 do not end the line.
            int c;
            while(true){
                c = in.read();
                if(c > -1){
                    line.append((char)c);
                }else{
                    break;
                }

                // A lone "\n" does not end the line; only the two-character pair does.
                if(line.toString().endsWith("\r\n")){                    
                    break;
                }
            }
        }catch(Exception ex){            
            ex.printStackTrace();        
        }  
        return line.toString();
    }
    
    /**
     * Same rules as the InputStream variant, reading from a reader.
     */
    public final static String readLine(InputStreamReader in){
        StringBuffer line = new StringBuffer();
        try{
            // Each char is kept as read, so letters past ASCII are not cut to a byte.
            int c;
            while(true){
                c = in.read();
                if(c > -1){
                    line.append((char)c);
                }else{
                    break;
                }

                if(line.toString().endsWith("\r\n")){                    
                    break;
                }
            }
        }catch(Exception ex){            
            ex.printStackTrace();        
        }  
        return line.toString();
    }
    
    
}//end class
