/*
 * Chooses a writable file system root and remembers it in a record store under the key lastRoot,
 * so later calls reuse it. getDefaultRoot reads that cached value first; if it is absent, it
 * probes roots by opening read-write connections through testRoot or createAndTestRoot, picking
 * the strategy from the microedition.platform property, then saves the result back. If no root
 * qualifies it throws a RuntimeException.
 */
package com.sun.mep.client.api;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.rms.RecordStoreException;

class FilesystemUtils
{
    /**
     * Fallback BlackBerry directories, tried in this order only when neither mep directory can be
     * opened or created.
     */
    private static Vector bbRoots = new Vector();

    static
    {
        bbRoots.addElement("store/home/user/pictures/");
        bbRoots.addElement("store/home/user/music/");
        bbRoots.addElement("store/home/user/ringtones/");
        bbRoots.addElement("store/home/user/videos/");
    }
    
    /**
     * A cached root is returned as is without being probed again. A failure to open the record
     * store is only printed, and detection then proceeds without caching.
     */
    public static String getDefaultRoot(String rmsStoreName)
    {
      String returnVal = null;
      RMSPropertyCache rmsProps = null;
      try
      {
         System.out.println("RMS Store Name: " + rmsStoreName);
         rmsProps = new RMSPropertyCache(rmsStoreName);
      }
      catch (RecordStoreException ex)
      {
         System.out.println("Error loading lastRoot from RMS");
         ex.printStackTrace();
      }
      String lastRoot = rmsProps != null ? rmsProps.get("lastRoot") : null;
      if (lastRoot != null)
      {
         returnVal = lastRoot;
         System.out.println("    Found root in RMS: " + lastRoot);
      }
      else
      {        
         String platform = System.getProperty("microedition.platform");
         // A platform string containing RIM takes the BlackBerry branch; otherwise the first
         // registry root that opens read-write wins.
         if (platform.indexOf("RIM") == -1)
         {
            // Not BlackBerry, do the default
            Enumeration roots = FileSystemRegistry.listRoots();
            while (roots.hasMoreElements())
            {
                String root = (String)roots.nextElement();
                boolean writeable = testRoot(root);
                if (writeable)
                {
                   returnVal = root;
                   break;
                }
            }
         }
         else
         {
            // BlackBerry: try fixed locations instead of the file system registry
            String homeMep = "store/home/user/mep/";
            String sdMep = "SDCard/mep/";
            // The home mep directory is preferred over the SD card one, and each is created if
            // missing.
            if (createAndTestRoot(homeMep))
            {
                returnVal = homeMep;
            }
            else if (createAndTestRoot(sdMep))
            {
                returnVal = sdMep;
            }
            else
            {
               Enumeration e = bbRoots.elements();
               while (e.hasMoreElements())
               {
                  String root = (String)e.nextElement();
                  boolean writeable = testRoot(root);
                  if (writeable)
                  {
                    returnVal = root;
                    break;
                  }
               }
            }
         }
      }
      // Saving is skipped when the record store could not be opened; a save failure is printed and
      // the root is still returned.
      if (returnVal != null)
      {
         try
         {
            if (rmsProps != null)
            {
               System.out.println("Saving root in RMS: " + returnVal);
               rmsProps.set("lastRoot", returnVal);
            }
         }
         catch (RecordStoreException ex)
         {
            System.out.println("Error storing root in RMS");
            ex.printStackTrace();
         }
      }
      else
      {
        throw new RuntimeException("Unable to find a writable root folder");
      }
      return returnVal;
    }

    /**
     * Returns true once the directory exists or was created; any exception, including from mkdir,
     * yields false after a best-effort close.
     */
    private static boolean createAndTestRoot(String root)
    {
        FileConnection fc = null;
        try
        {
            fc = (FileConnection)Connector.open("file:///" + root, Connector.READ_WRITE);
            if(!fc.exists())
                fc.mkdir();
            fc.close();
            return true;
        }
        catch (Exception ex)
        {
            try
            {
                if (fc != null)
                    fc.close();
            }
            catch (Exception e)
            {
            }
            return false;
        }
    }

    /**
     * Counts a root as writable when a read-write connection to it opens and closes without an
     * exception; nothing is written.
     */
    private static boolean testRoot(String root)
    {
        try
        {
            FileConnection fc = (FileConnection)Connector.open("file:///" + root, Connector.READ_WRITE);
            fc.close();
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

}
