package com.sun.mep.client.api;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Capable of reading and writing business objects to various storage mediums.
 */
public class BusinessObjectStorage
{
   private static final String fileUrl = "file:///";

   private String defaultRoot;
   private Vector bObjects;
   private SyncManager syncManager;
   private SecurityManager securityManager;

   BusinessObjectStorage(SyncManager syncManager)
   {
      this.syncManager = syncManager;
      this.securityManager = SyncManager.getSecurityManager();
      bObjects = new Vector();
      defaultRoot = syncManager.getFilesystemRoot();
      Logger.getInstance().log("Filesystem root: " + fileUrl + defaultRoot);
   }

   public Vector listBusinessObjectNames() throws IOException
   {
      if (bObjects.size() > 0) {
         bObjects.removeAllElements();
      }

      FileConnection fc = null;
      try {
         fc = (FileConnection)Connector.open(fileUrl + defaultRoot);
         Enumeration files = fc.list();
         while (files.hasMoreElements()) {
            String file = (String)files.nextElement();
            if (file.endsWith(syncManager.getExtension())) {
               bObjects.addElement(file);
            }
         }
      } finally {
         if (fc != null) {
            fc.close();
         }
      }

      return bObjects;
   }   
   
   public void readBusinessObject(BusinessObject result) throws IOException
   {
      FileConnection fc = null;
      InputStream is = null;
      
      try {
         String filename = fileUrl + defaultRoot + result.getName() + result.getExtension();
         Logger.getInstance().log("Attempting to read: " + filename);
         fc = (FileConnection)Connector.open(filename);
         is = fc.openInputStream();
         int length = (int)fc.fileSize();
         byte rawData[] = new byte[length];
         new DataInputStream(is).readFully(rawData, 0, length);
         if (securityManager != null) {
            rawData = securityManager.decrypt(rawData);
         }
         result.deserialize(rawData);
      } finally {
         if (fc != null) {
            if (is != null) {
               is.close();
            }
            fc.close();
         }
      }
   }
   
   public void writeBusinessObject(BusinessObject obj) throws IOException
   {
      FileConnection fc = null;
      OutputStream out = null;
      try {
         fc = (FileConnection)Connector.open(fileUrl + defaultRoot + obj.getName() + obj.getExtension(), Connector.READ_WRITE);
         if (!fc.exists()) {
            fc.create();
         } else {
            fc.delete();
            fc.create();
         }
         
         out = fc.openOutputStream();
         if (securityManager != null) {
            out.write(securityManager.encrypt(obj.serialize()));
         } else {
            out.write(obj.serialize());
         }
         out.flush();
      } finally {
         if (fc != null) {
            if (out != null) {
               out.close();
            }
            fc.close();
         }
      }
   }

   /**
    * Delete a business object given a business object.
    * 
    * @param obj the business object to be deleted.
    * 
    * @throws IOException if there is an error in the file system.
    */
   public void deleteBusinessObject(BusinessObject obj) throws IOException
   {
      deleteBusinessObject(obj.getName() + obj.getExtension());
   }

   /**
    * Delete a business object given its file name.
    * 
    * @param name the file name of the business object to be deleted.
    * 
    * @throws IOException if there is an error in the file system.
    */
   public void deleteBusinessObject(String name) throws IOException
   {
      FileConnection fc = null;
      try {
         fc = (FileConnection)Connector.open(fileUrl + defaultRoot + name, Connector.READ_WRITE);
         if (fc.exists()) {
            fc.delete();
         } 
      } finally {
         if (fc != null) {
            try {
               fc.close();
            } catch (IOException e) {
               Logger.getInstance().log(e.getMessage());
            }
         }
      }
   }

   /**
    * Deletes all business objects.
    * 
    * @return true if all business objects were deleted successfully.  This 
    *         method returns true even if there weren't any business objects
    *         to delete.  False is returned if the business objects
    *         couldn't be enumerated or any of them couldn't be deleted.
    */
   public boolean deleteAllBusinessObjects()
   {
      boolean outcome = true;

      try {
         Vector boNames = listBusinessObjectNames();

         for (int i = 0; i < boNames.size(); i++) {
            try {
               deleteBusinessObject((String)boNames.elementAt(i));
            } catch (IOException ioe) {
               outcome = false;
            }
         }
      } catch (IOException ioe) {
         Logger.getInstance().log("BusinessObjectStorage.deleteAllBusinessObjects", ioe);
         outcome = false;
      }

      return outcome;
   }
}
