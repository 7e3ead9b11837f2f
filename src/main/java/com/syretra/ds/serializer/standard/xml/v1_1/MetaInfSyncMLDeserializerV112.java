/*
 * Reads a SyncML MetInf element into a MetInf model by walking its child start elements in a fixed
 * order and passing each value to the matching setter. deserialize drives the walk and hands the
 * nested Anchor and Mem elements to readAnchor and readMem. Each of those consumes its own
 * children and refuses any extra element. Errors from the base-class reading helpers arrive as
 * ProtocolException and leave deserialize wrapped in SyncMLException.
 */
package com.syretra.ds.serializer.standard.xml.v1_1;

import com.syretra.ds.api.SyncMLException;
import com.syretra.ds.api.io.SyncMLDeserializerRegestry;
import com.syretra.ds.api.io.SyncMLEventReader;
import com.syretra.ds.api.io.SyncMLStartElement;
import com.syretra.ds.protocol.ProtocolException;
import com.syretra.ds.protocol.metainfo.Anchor;
import com.syretra.ds.protocol.metainfo.DataType;
import com.syretra.ds.protocol.metainfo.Mem;
import com.syretra.ds.protocol.metainfo.MetInf;
import com.syretra.ds.serializer.standard.xml.AbstractSyncMLDeserializer;

public class MetaInfSyncMLDeserializerV112
    extends AbstractSyncMLDeserializer
{

	public MetaInfSyncMLDeserializerV112(SyncMLDeserializerRegestry registry)
	{
		
		super(registry);
		
	}
	
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.syretra.ds.api.io.SyncMLDeserializer#deserialize(com.syretra.ds.api.io.SyncMLEventReader)
     */
    public Object deserialize(SyncMLEventReader reader)  throws SyncMLException
    {

        MetInf metInf = new MetInf();

        try
        {
	        SyncMLStartElement element = nextStartElement(reader);
	        SyncMLStartElement previous;
	
	        // The fixed-order pass repeats as long as each pass consumes at least one element, so
	        // children out of the usual order are still read. With Mem followed by Format, the
	        // first pass reads Mem and the second pass reads Format.
	        do
	        {
	            previous = element;
	            if (isLocalName("Format", element))
	            {
	
	                metInf.setFormat(readCharactes(reader));
	                element = nextStartElement(reader);
	
	            }
	            if (isLocalName("Type", element))
	            {
	                
	                // The Type text is mapped through DataType.forRepString rather than stored as
	                // a plain string.
	                metInf.setType(DataType.forRepString(readCharactes(reader)));
	                element = nextStartElement(reader);
	            }
	            if (isLocalName("Mark", element))
	            {
	
	                metInf.setMark(readCharactes(reader));
	                element = nextStartElement(reader);
	
	            }
	            if (isLocalName("Size", element))
	            {
	
	                metInf.setSize(readCharactes(reader));
	                element = nextStartElement(reader);
	
	            }
	            if (isLocalName("Anchor", element))
	            {
	
	                metInf.setAnchor(readAnchor(reader));
	                element = nextStartElement(reader);
	
	            }
	            if (isLocalName("Version", element))
	            {
	
	                metInf.setVersion(readCharactes(reader));
	                element = nextStartElement(reader);
	
	            }
	            if (isLocalName("NextNonce", element))
	            {
	
	                metInf.setNextNonce(readCharactes(reader));
	                element = nextStartElement(reader);
	
	            }
	            if (isLocalName("MaxMsgSize", element))
	            {
	
	                metInf.setMaxMsgSize(readCharactes(reader));
	                element = nextStartElement(reader);
	
	            }
	            if (isLocalName("MaxObjSize", element))
	            {
	
	                metInf.setMaxObjSize(readCharactes(reader));
	                element = nextStartElement(reader);
	
	            }
	            // EMI may repeat, so consecutive EMI elements are all added instead of replacing
	            // one another.
	            while (isLocalName("EMI", element))
	            {
	
	                metInf.addEMI(readCharactes(reader));
	                element = nextStartElement(reader);
	
	            }
	            if (isLocalName("Mem", element))
	            {
	
	                metInf.setMem(readMem(reader));
	                element = nextStartElement(reader);
	
	            }
	            // an element none of the branches accepted ends the loop
	            if (element == previous)
	                break;
	        }
	    	while (element != null);
        

        // An element still left here is one that no branch accepted, so it is reported as not
        // belonging to a MetInf.
        if (element != null)
            throw new SyncMLException("Unexpected Element \""
                    + element.getName() + "\"");
        
        }catch (ProtocolException e) {
                        
            throw new SyncMLException(e);
            
        }

		return metInf;
    }


    /**
     * Mem requires FreeMem directly followed by FreeID, optionally preceded by SharedMem.
     * SharedMem sets the flag by its presence alone, and its text is read and discarded; any
     * element after FreeID is rejected.
     */
    private Mem readMem(SyncMLEventReader reader) throws ProtocolException
    {
        Mem mem = new Mem();
        SyncMLStartElement element = nextStartElement(reader);
        
        if(isLocalName("SharedMem",element)){
            
            mem.setSharedMem(true);
            readCharactes(reader);
            element = nextStartElement(reader);
        
            
        }
        if(isLocalName("FreeMem",element)){
            
            mem.setFreeMem(readCharactes(reader));
            
            this.checkForStartElement("FreeID", reader);
            
            mem.setFreeID(readCharactes(reader));
            element = nextStartElement(reader);
            
        }else
            throw new ProtocolException(
            "Cant find expected Element \"FreeMem\"");
        
        if (element != null)
            throw new ProtocolException("Unexpected Element \""
                    + element.getName() + "\"");
        
        return mem;
    }

    /**
     * Anchor needs Next, optionally preceded by Last. Last appearing after Next, or any third
     * element, raises ProtocolException.
     */
    Anchor readAnchor(SyncMLEventReader reader) throws ProtocolException
    {
        Anchor anchor = new Anchor();
        SyncMLStartElement element = nextStartElement(reader);
        
        if(isLocalName("Last",element)){
            
            anchor.setLast(readCharactes(reader));
            element = nextStartElement(reader);
        
            
        }
        if(isLocalName("Next",element)){
            
            anchor.setNext(readCharactes(reader));
            element = nextStartElement(reader);
            
        }else
            throw new ProtocolException(
            "Cant find expected Element \"Next\"");
        
        if (element != null)
            throw new ProtocolException("Unexpected Element \""
                    + element.getName() + "\"");
        
        return anchor;
    }

}
