package com.syretra.fcapi;

import com.syretra.commons.date.Iso8601Converter;
import com.syretra.commons.io.SerializableMap;

import java.util.Calendar;
import java.util.Date;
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

   private long lastCommitTimeStamp;

   /**
    * Creates a new instance of FolderManager and initialize.
    */
   public FolderManager() throws Exception
   {

      // create the folder modification time stamp mapping
      System.out.println("\b FOLDER MANAGER: ");
      folderMappings = new SerializableMap("SYRETRA:FOLDER:MAP", SerializableMap.MAP_ELEMENT_TYPE_STRING,
            SerializableMap.MAP_ELEMENT_TYPE_LONG);
      loadFolders();
   }

   /**
    * Maps the folders now under every root with their current time stamps, as
    * FileManager.loadAccountFiles does for files.
    */
   public void loadFolders() throws Exception
   {
      folderMappings.clear();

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

      // The connection is closed also when the scan throws.
      try
      {
         // list the folders
         Enumeration folders = fc.list();
         while(folders.hasMoreElements())
         {
            String folder = (String)folders.nextElement();
            // Entries from list() that end in '/' are directories; plain files are not mapped.
            if(folder.charAt(folder.length() - 1) == '/')
            {
               // Each folder gets a connection of its own, since a host may keep a connection on the
               // folder it was opened on (setFileConnection does nothing on MicroEmulator).
               FileConnection sub = (FileConnection) Connector.open(fileRoot + folder, Connector.READ);
               try
               {
                  // Keys are full file URLs from getURL, the form isModified opens directly.
                  mapFolders(sub.getURL(), sub.lastModified());
                  traverseDirectory(sub,fileRoot + folder);
               }
               finally
               {
                  sub.close();
               }
            }

         }
      }
      finally
      {
         if(fc != null)
         {
            fc.close();
         }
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
    * Recursively maps the sub folders of the folder the connection points to.
    */
   private void traverseDirectory(FileConnection fc,String folderPath) throws Exception
 {
      Enumeration folders = fc.list();
      while(folders.hasMoreElements())
      {
            String folder = (String)folders.nextElement();
            if(folder.charAt(folder.length() - 1) == '/')
            {
                  FileConnection sub = (FileConnection) Connector.open(folderPath + folder, Connector.READ);
                  try
                  {
                     mapFolders(sub.getURL(), sub.lastModified());
                     traverseDirectory(sub,folderPath + folder);
                  }
                  finally
                  {
                     sub.close();
                  }

            }
      }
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
    * Compares the time stamp recorded when the folders were last loaded with the last commit time
    * stamp, as FileManager.isModified does for files.
    * @param folder path
    * @return boolean true if the folder changed after the last commit, false otherwise or if the
    * folder is not mapped.
    */
   public boolean isModified(String folder) throws Exception
   {
      return folderMappings.get(folder) instanceof Long
            && ((Long)folderMappings.get(folder)).longValue() > lastCommitTimeStamp;
   }

   public void setLastCommitTimeStamp(long lastCommitTimeStamp)
   {
      this.lastCommitTimeStamp = lastCommitTimeStamp;
   }

   /**
    * Builds the folder object <Folder><name>/path</name><modified>time</modified></Folder> as
    * FileManager builds its folder header; the name is the path below the file system root.
    * @param folderPath url of the folder
    * @return the folder object
    */
   public byte[] getContent(String folderPath) throws Exception
   {
      FileConnection fc = (FileConnection) Connector.open(folderPath, Connector.READ);
      String name = folderPath.substring(folderPath.indexOf('/', FileRootUrl.length()));
      Calendar cal = Calendar.getInstance();
      cal.setTime(new Date(fc.lastModified()));
      fc.close();
      return ("<Folder><name>" + name.substring(0, name.length() - 1) + "</name><modified>"
            + Iso8601Converter.formatCalendar(cal, false, false, false, false, null)
            + "</modified></Folder>").getBytes();
   }



   /**
    * Deletes the given folder
    * @param folder url of the folder to be removed
    */
   public void removeFolder(String folder) throws Exception
   {
      FileConnection fc = (FileConnection) Connector.open(folder, Connector.READ_WRITE);
      try
      {
         fc.delete();
      }
      finally
      {
         fc.close();
      }
      folderMappings.remove(folder);
   }

   /**
    * Creates the folder named in the folder object under the file system root, unless it exists,
    * and maps it. Names with a ".." segment are refused, as FileManager refuses them.
    *
    * @param uid the item uid to be set.
    * @param content new content of the item
    * @return url of the folder, or null if the name is refused
    */
    public String setContent(String uid, byte[] content) throws Exception
    {
       String folder = new String(content);
       String name = folder.substring(folder.indexOf("<name>") + "<name>".length(), folder.indexOf("</name>"));
       if (FileManager.hasParentSegment(name))
          return null;
       String url = fileRoot + (name.startsWith("/") ? name.substring(1) : name) + "/";
       FileConnection fc = (FileConnection) Connector.open(url, Connector.READ_WRITE);
       if (!fc.exists())
          fc.mkdir();
       mapFolders(url, fc.lastModified());
       fc.close();
       return url;
    }


}
