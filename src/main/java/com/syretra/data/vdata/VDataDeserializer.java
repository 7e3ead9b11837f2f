package com.syretra.data.vdata;

import com.syretra.commons.util.StreamUtils;
import com.syretra.commons.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Helper to create a VCARD Object Tree from a VCARD String. 
 * 
 */
public class VDataDeserializer {
    
    /**
     * Input for deserialisation
     */
    private InputStreamReader in;
    
    /**
     * current read line
     */
    private String lineBuffer;
    
    /**
     * Deserialize a VCARD string into an VCARD Object Tree.
     * It expects that the VCARD property begins at very beginning of line;
     * following lines without ':' are appended to the property.
     * @param vDataString
     * @return VDataHolder or null if an IOExcetion occurs
     */
    public VDataHolder deserialize(String vDataString){
        // set in
        this.in = new InputStreamReader(new ByteArrayInputStream(vDataString.getBytes()));
        
        // set return Value
        VDataHolder result = null;
        
        // The first property is taken as the opening line and its value becomes the root type,
        // e.g. "BEGIN:VCARD" gives type "VCARD". Its name is not checked.
        try {
            // read first line
            this.lineBuffer = StreamUtils.readLine(in);
            
            // read first property
            VProperty next = readNextProperty();
            
            // build the object tree
            result = readVDataHolder(next.getValue());
        }catch (IOException e) {
            // Only IOException is caught. A RuntimeException from a malformed line is not caught
            // here and reaches the caller.
            e.printStackTrace();
        }
        
        // set in to null
        in = null;
        
        return result;
    }
    
    
    
    /**
     * Recursive: each BEGIN opens a child holder that ends at the next END. An END value is not
     * compared to the type it closes.
     */
    private VDataHolder readVDataHolder(String name) throws IOException{
        VDataHolder result = new VDataHolder();
        result.setType(name);
        
        VProperty next = readNextProperty();
        // read until END is reached
        while(!"END".equals(next.getName())){
            if("BEGIN".equals(next.getName())){
                result.addChild(readVDataHolder(next.getValue()));
            }else{
                result.addVProperty(next);
            }
            next = readNextProperty();
        }
        
        return result;
    }
    
    
    /**
     * lineBuffer always holds one line of lookahead, so a property can absorb the continuation
     * lines that follow it.
     */
    private VProperty readNextProperty() throws IOException{
        // init Buffer
        String line = lineBuffer.trim();
        
        // read next line
        lineBuffer = StreamUtils.readLine(in);
        
        // append continuation lines (no ':') until the input ends
        while(lineBuffer != null && lineBuffer.length() > 0 && lineBuffer.indexOf(':') < 0){
            // Continuations are trimmed and joined with no separator: "NOTE:ab" followed by "
            // cd\r\n" gives "NOTE:abcd".
            line = new StringBuffer().append(line).append(lineBuffer.trim()).toString();
            // readLine returns "" at end of input, which stops this loop.
            lineBuffer = StreamUtils.readLine(in);
        }
        
        return toVProperty(line);
    }
    
    
    private VProperty toVProperty(String line){
        // default return value
        VProperty result;
        
        // split at the first ':'; the value may hold further ':'. A line without ':' throws.
        int colon = line.indexOf(':');
        if(colon > -1){
            // init Result
            result = new VProperty();
            
            // set value
            result.setValue(line.substring(colon + 1));
            
            // split name and attributes
            String[] splited = StringUtils.split(line.substring(0, colon), ';');
            
            // get name
            result.setName(splited[0]);
            
            // get attribs, starting at first element
            for(int i=1; i<splited.length; i++){
                // Every ';'-separated part after the name becomes one attribute, kept in input
                // order.
                result.addAttribute(this.toAttribute(splited[i]));
            }
            
        }else{
            throw new RuntimeException("Wrong split result "+line);
        }//end if
        return result;
    }
    
    
    private VAttribute toAttribute(String string){
        VAttribute result = new VAttribute();
        String[] splited = StringUtils.split(string, '=');
        result.setName(splited[0]);
        // "TYPE=HOME" gives name TYPE and value HOME. Without exactly one further part, the value
        // stays unset.
        if(splited.length == 2){
            result.setValue(splited[1]);
        }
        return result;
    }
    
}//end class
