package com.syretra.fcapi;

import com.syretra.commons.io.SerializableMap;

import java.util.Enumeration;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * JSR 75 file system folder manager
 */
public class FolderManager
{
   private String fileRoot;
   /**
    * Prefix for JSR 75 file URLs; each root name from FileSystemRegistry is appended to it
    * directly.
    */
   private String FileRootUrl = "file:///";

   /* Serializable HashMap
    * The fields at folder mappings are
    * Key = Foldername
    * Value = LastModified time
    */
   private SerializableMap folderMappings  = null;

   /**
    * Creates a new instance of FolderManager and initialize.
    */
   public FolderManager() throws Exception
   {

      // create the folder modification time stamp mapping
      System.out.println("\b FOLDER MANAGER: ");
      folderMappings = new SerializableMap("SYRETRA:FOLDER:MAP", 2, 1);

      // Every root is scanned. fileRoot is overwritten on each pass and ends up holding the last
      // root listed.
      Enumeration roots = FileSystemRegistry.listRoots();

      while(roots.hasMoreElements())
      {
         fileRoot = FileRootUrl + roots.nextElement();
         System.out.println(fileRoot);
         loadFolders(fileRoot);
      }
   }

   /**
    * Load the folder information in to the folder modification time stamp mapping from the given location
    * @param fileRoot of file system
    */
   private void loadFolders(String fileRoot) throws Exception
   {
      // file connection
      FileConnection fc = null;

      // opens the file system folder location
      fc = (FileConnection) Connector.open(fileRoot, Connector.READ_WRITE);

      // list the folders
      Enumeration folders = fc.list();
      while(folders.hasMoreElements())
      {
         String folder = (String)folders.nextElement();
         // Entries from list() that end in '/' are directories; plain files are not mapped.
         if(folder.charAt(folder.length() - 1) == '/')
         {
			// The connection now points into this folder. traverseDirectory moves it back with
			// "..", so the next entry still resolves against the root.
			fc.setFileConnection(folder);
			// Keys are full file URLs from getURL, the form isModified opens directly.
			mapFolders(fc.getURL(), fc.lastModified());
			traverseDirectory(fc,fileRoot + folder);
         }

      }

      if(fc != null)
      {
         fc.close();
      }
   }

   /**
    * Maps folder url to modification time stamp
    * @param folderPath  url of the folder
    * @param modificationTime last modification time stamp of the folder
    */
   private void mapFolders(String folderPath, long modificationTime)
   {
      // put items to mappings
      folderMappings.put(folderPath, new Long(modificationTime) );
      System.out.println(folderPath + "\t" + modificationTime);
   }


   /**
    * Recursively maps the sub folders of the folder the connection points to,
    * and moves the connection back to the parent folder afterwards.
    */
   private void traverseDirectory(FileConnection fc,String folderPath) throws Exception
 {
      Enumeration folders = fc.list();
      while(folders.hasMoreElements())
      {
            String folder = (String)folders.nextElement();
            if(folder.charAt(folder.length() - 1) == '/')
            {
                  // Map before recursing, because getURL and lastModified must be read while the
                  // connection points at this folder.
                  fc.setFileConnection(folder);
                  mapFolders(fc.getURL(), fc.lastModified());
                  traverseDirectory(fc,folderPath + folder);

            }
      }

      // Step back to the parent so the caller's next relative setFileConnection resolves from
      // there; each descent is matched by exactly one step up.
      fc.setFileConnection("..");
   }

   /**
    * Returns the urls of all mapped folders.
    * @return
    */
   public Enumeration getFolderNames()
   {
      return this.folderMappings.keys();
   }

   /**
    * Compares the stored last modified time stamp of the folder
    * with its current time stamp.
    * @param folder path
    * @return boolean true if the time stamps are equal, false otherwise or if the folder is not mapped.
    */
   public boolean isModified(String folder) throws Exception
   {
      // check current item time stamp (new time stamp)
      if(folderMappings.get(folder) != null && folderMappings.get(folder) instanceof Long)
      {
         FileConnection fc = (FileConnection) Connector.open(folder, Connector.READ_WRITE);
         long modificationTime = fc.lastModified();

         // Compared with the stamp recorded at construction. The map is never updated here, so
         // every call measures against load time.
         if(modificationTime == ((Long)folderMappings.get(folder)).longValue())
         {
            fc.close();
            return true;
         }
         else
         {
            fc.close();
            return false;
         }

      }

      return false;
   }

   /**
    * Not implemented, always returns null.
    * @param folderPath of the folder
    * @return null
    */
   public byte[] getContent(String folderPath) throws Exception
   {
      return null;
   }



   /**
    * Deletes the given folder
    * @param folder url of the folder to be removed
    */
   public void removeFolder(String folder) throws Exception
   {
      FileConnection fc = (FileConnection) Connector.open(folder, Connector.READ_WRITE);
      // The folder map is left unchanged, so getFolderNames still lists this URL.
      fc.delete();
      fc.close();
   }

   /**
    * Not implemented, always returns null.
    *
    * @param uid the item uid to be set.
    * @param content new content of the item
    * @return null
    */
    public String setContent(String uid, byte[] content) throws Exception
    {
       return null;
    }


}
