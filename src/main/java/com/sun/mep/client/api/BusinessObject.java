package com.sun.mep.client.api;

import java.io.IOException;

/**
 * A caller's object that BusinessObjectStorage keeps as one file, named by its name and its
 * extension, holding the bytes that serialize gives.
 */
public abstract class BusinessObject
{
   private String name;

   public BusinessObject()
   {
   }

   public BusinessObject(String name)
   {
      this.name = name;
   }

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   /**
    * The file extension, with its dot, e.g. ".txt".
    */
   public abstract String getExtension();

   public abstract byte[] serialize() throws IOException;

   public abstract void deserialize(byte[] data) throws IOException;
}
