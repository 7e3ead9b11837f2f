package com.syretra.pimapi;

import com.syretra.commons.io.SerializableMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMItem;
import javax.microedition.pim.PIMList;
import javax.microedition.pim.ToDo;
import javax.microedition.pim.ToDoList;

/**
 * JSR 75 PIMAPI  manager (contacts, events, todos)
 */
public class PimManager
{
   public static final String ENCODING_UTF8 = "UTF-8";

   /**
    * Default for contact lists; the constructor replaces it to match the list type.
    */
   private int UID_FIELD = Contact.UID;

   public static final int CONTACTS = PIM.CONTACT_LIST;
   public static final int EVENTS = PIM.EVENT_LIST;
   public static final int TODOS  = PIM.TODO_LIST;
   public static final int CALANDER  = PIM.EVENT_LIST;

   private int managerType = PIM.CONTACT_LIST;
   private PIMList defaultList = null;
   /** For an event manager, the todo list content without a VEVENT goes to; opened once. */
   private ToDoList todoList = null;
   private SerializableMap uidModMappings = null;

   /**
    * Creates an initialized a PimManager
    * @param type contats/event/todo
    */
   public PimManager(int type) throws Exception
   {
      managerType = type;

      switch ( managerType )
      {
         case PIM.CONTACT_LIST:	    
            UID_FIELD = Contact.UID;
            break;
         case PIM.EVENT_LIST:
            UID_FIELD = Event.UID;
            break;
         case PIM.TODO_LIST:
            UID_FIELD = ToDo.UID;
            break;
         // Any other type keeps Contact.UID as the uid field.
         default:
      };

      // Stays open for the life of this manager; discardInstance closes it.
      defaultList = PIM.getInstance().openPIMList(managerType, PIM.READ_WRITE);

      // create the uid to modified flag mapping
      uidModMappings = new SerializableMap("SYRETRA:MNG:MODMAP", SerializableMap.MAP_ELEMENT_TYPE_STRING,
            SerializableMap.MAP_ELEMENT_TYPE_BOOLEAN);

      this.loadItems();
   }

   /**
    * Records the uids and modified flags of the items now in the list. Items added, changed or
    * removed later are seen by getItemUids and isModified after the next call.
    */
   public void loadItems() throws Exception
   {
      // Empty the mapping so that uids of removed items are not kept.
      uidModMappings.clear();

      // add current items to uid modified flag mappping
      Enumeration items = defaultList.items();
      while ( items.hasMoreElements() )
      {
         PIMItem item = (PIMItem)items.nextElement();
         String uid = item.getString(UID_FIELD, 0);
         Boolean modified = new Boolean(item.isModified());
         uidModMappings.put(uid,modified);
      }
   }

   /**
    * Removes every item of the list and clears the uid to modified flag mapping.
    */
   public void reset() throws Exception
   {
      this.loadItems();
      Enumeration uids = uidModMappings.keys();
      while ( uids.hasMoreElements() )
      {
         this.removeItem((String)uids.nextElement());
      }
      uidModMappings.clear();
   }

   /**
    * Returns a list of serial formats supported by this manager.
    */
   public String[] supportedSerialFormats()
   {
      if ( defaultList != null )
      {
         return PIM.getInstance().supportedSerialFormats(managerType);
      }
      else
         return null;
   }

   /**
    * Returns all the uids of items of this pim manager.
    * @return
    */
   public Enumeration getItemUids()
   {
      return this.uidModMappings.keys();
   }

   /**
    * Tells whether the item specified by uid is modified or not
    * This method returns the modified flag recorded for the item
    * when the items were last loaded.
    * @param uid the universal id of the item
    * @return boolean true if modifed.
    */
   public boolean isModified(String uid)
   {

      // look up the recorded modified flag
      if ( uidModMappings.get(uid) != null && uidModMappings.get(uid) instanceof Boolean)
      {
         return ((Boolean)uidModMappings.get(uid)).booleanValue();
      }
      // Unknown uids report false.
      return false;
   }

   /**
    * Returns the item corresponds to the given uid of this pim manager.
    * @param uid  item uid
    * @param format the serialization format
    * @return byte[] bytes of the item in the given serial format
    */
   public byte[] getContent(String uid, String format) throws Exception
   {
      PIMItem item = findById(uid);
      if ( item != null )
      {

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // format should be one of supportedSerialFormats(); the text is written as UTF-8.
            PIM.getInstance().toSerialFormat(item, out, ENCODING_UTF8, format);
            byte[] binary = out.toByteArray();
            out.close();
            return binary;
      }

      // No item with that uid.
      return null;
   }



   /**
    * Removes the existing item from pim list
    * @param uid the item to be remove
    */
   public void removeItem(String uid) throws Exception
   {
      // An unknown uid yields null here, and that null is passed to the list's remove call. The
      // uid map is not updated.
      PIMItem item = findById(uid);
      switch ( managerType )
      {
         case PIM.CONTACT_LIST:
            ContactList contacts = (ContactList)this.defaultList;
            contacts.removeContact((Contact)item);
            break;
         case PIM.EVENT_LIST:
            // A todo found by findById is removed from the todo list that holds it.
            if ( item != null && item.getPIMList() != this.defaultList )
            {
               ((ToDoList)item.getPIMList()).removeToDo((ToDo)item);
               break;
            }
            EventList events = (EventList)this.defaultList;
            events.removeEvent((Event)item);
            break;
         case PIM.TODO_LIST:
            ToDoList todos = (ToDoList)this.defaultList;
            todos.removeToDo((ToDo)item);
            break;
         default:
      };
   }

   /**
    * Sets the content of the PIM Item.
    * if the uid is null ( that is this is a new item) , new item will be created based on the
    * serialized content. For an event manager, content without a VEVENT
    * is imported as a ToDo into the default todo list.
    * @param uid the item uid to be set.
    * @param content new content of the item in vCard format
    * @return The actual uid of the item.
    */
    public String setContent(String uid, byte[] content) throws Exception
    {
       ByteArrayInputStream in = new ByteArrayInputStream(content);
       PIMItem[] items = null;
       items = PIM.getInstance().fromSerialFormat(in, ENCODING_UTF8);

       // Only the first parsed item is used; any further items in content are ignored.
       PIMItem newItem = items[0];

       // A non-null uid updates the existing item in place, so it must name an item in the default
       // list.
       if( uid != null)
       {
          // item modified (we need to modify existing items content)
          PIMItem currentItem = findById(uid);

          // copy the supported fields of the list that holds the item
          int fields[] = currentItem.getPIMList().getSupportedFields();

          // Fields absent from the new content have no values and keep their old values on the
          // existing item.
          for (int i = 0; i < fields.length; i++)
          {
             // The following code traverses the new item and for every field
             // set the same field value on the existing (current) item.
             if (fields[i] != UID_FIELD)
                copyField(newItem, currentItem, fields[i]);
          }

          // commit the current item
          currentItem.commit();
          // The UID field was not copied, so this is the uid that was passed in.
          return currentItem.getString(UID_FIELD, 0);
       }
       else
       {
          // add new item
          System.out.println("new Item received...!!!");
          switch ( managerType )
          {
             case PIM.CONTACT_LIST:
                ContactList contacts = (ContactList)this.defaultList;
                // Importing creates a new item in the list. commit persists it, and the list
                // assigns the uid read at the end.
                newItem = contacts.importContact((Contact)newItem);
                newItem.commit();
                System.out.println("Adding new Item!");
                break;
             case PIM.EVENT_LIST:
             {
                   // Decoded with the platform default encoding; the ASCII marker is still found
                   // in UTF-8 data.
                   String str = new String(content);
                   boolean isEvent = false;
                   if(str.indexOf("BEGIN:VEVENT")!=-1)
                   {
                     isEvent = true;
                   }
                   System.out.println(str);
                   System.out.println(isEvent);
                   if(isEvent)
                   {
                     EventList events = (EventList)this.defaultList;
                      newItem = events.importEvent((Event)newItem);
                      newItem.commit();
                      System.out.println("Adding new Event");
                   }
                   else
                   {
                      newItem = todoList().importToDo((ToDo)newItem);
                      newItem.commit();
                      System.out.println("Adding new Todo");
                   }
                break;
             }
             default:
          };
          // Read after commit, because the uid is assigned when the item is committed.
          return newItem.getString(UID_FIELD, 0);
       }//end of else

    }


   /**
    * Copies the partiuclar field value from source to target
    * @param source item to fetch the field value
    * @param target item to set the field value
    * @param field the field id
    */
   private void copyField(PIMItem source, PIMItem target, int field)
   {
      // Dispatch on the field's data type as the target's list reports it.
      switch (target.getPIMList().getFieldDataType(field))
      {
         case PIMItem.BINARY:
            copyBinaryField(source, target, field);
            break;
         case PIMItem.BOOLEAN:
            copyBooleanField(source, target, field);
            break;
         case PIMItem.DATE:
            copyDateField(source, target, field);
            break;
         // INT fields are not copied; the existing item keeps its values.
         case PIMItem.INT:
            break;
         case PIMItem.STRING:
            copyStringField(source, target, field);
            break;
         case PIMItem.STRING_ARRAY:
            copyStringArrayField(source, target, field);
            break;
         default:
      }
   }

   /**
    * Overwrites the target value at each index with no attributes (0), and adds the values past
    * the target's count.
    */
   private void copyStringField(PIMItem source, PIMItem target, int field)
   {
      int valueCount = source.countValues(field);
      for (int i = 0; i < valueCount; i++)
      {
         String value = source.getString(field, i);
         if (i < target.countValues(field))
            target.setString(field, i, 0, value);
         else
            target.addString(field, 0, value);
      }

   }

   /**
    * Same per-index overwrite as copyStringField.
    */
   private void copyStringArrayField(PIMItem source, PIMItem target, int field)
   {
      int valueCount = source.countValues(field);
      for (int i = 0; i < valueCount; i++)
      {
         String[] value = source.getStringArray(field, i);
         if (i < target.countValues(field))
            target.setStringArray(field, i, 0, value);
         else
            target.addStringArray(field, 0, value);
      }

   }

   /**
    * Same per-index overwrite as copyStringField.
    */
   private void copyDateField(PIMItem source, PIMItem target, int field)
   {
      int valueCount = source.countValues(field);
      for (int i = 0; i < valueCount; i++)
      {
         long value = source.getDate(field, i);
         if (i < target.countValues(field))
            target.setDate(field, i, 0, value);
         else
            target.addDate(field, 0, value);
      }
   }

   /**
    * Same per-index overwrite as copyStringField.
    */
   private void copyBooleanField(PIMItem source, PIMItem target, int field)
   {
      int valueCount = source.countValues(field);
      for (int i = 0; i < valueCount; i++)
      {
         boolean value = source.getBoolean(field, i);
         if (i < target.countValues(field))
            target.setBoolean(field, i, 0, value);
         else
            target.addBoolean(field, 0, value);
      }
   }

   /**
    * Same per-index overwrite as copyStringField.
    */
   private void copyBinaryField(PIMItem source, PIMItem target, int field)
   {
      int valueCount = source.countValues(field);
      for (int i = 0; i < valueCount; i++)
      {
         byte[] value = source.getBinary(field, i);
         // The whole array is copied, from offset 0 for value.length bytes.
         if (i < target.countValues(field))
            target.setBinary(field, i, 0, value, 0, value.length);
         else
            target.addBinary(field, 0, value, 0, value.length);
      }
   }

   /**
    * Returns the type of this manager
    * @return int CONTACTS|EVENTS|TODOS
    */
   public int getType()
   {
      return this.managerType;
   }


   /**
    * Linear scan of the default list, and for an event manager of the todo list its content
    * without a VEVENT went to; uid must not be null. Returns null when no item matches.
    */
   private PIMItem findById(String uid) throws Exception
   {
      PIMItem item = findById(uid, defaultList);
      if ( item == null && managerType == PIM.EVENT_LIST )
      {
         item = findById(uid, todoList());
      }
      return item;
   }

   /** The todo list of an event manager, opened on first use and kept until discardInstance. */
   private ToDoList todoList() throws PIMException
   {
      if ( todoList == null )
         todoList = (ToDoList)PIM.getInstance().openPIMList(PIM.TODO_LIST, PIM.READ_WRITE);
      return todoList;
   }

   private PIMItem findById(String uid, PIMList list) throws Exception
   {
      Enumeration items = list.items();

      while (items.hasMoreElements())
      {
         PIMItem item = (PIMItem) items.nextElement();
         String itemUid = item.getString(UID_FIELD, 0);

         // item found ?
         if (uid.equals(itemUid))
            return item;
      }

      return null;
   }

   /**
    * Discards this instance. Ensures that the underline pimlist is closed properly
    */
   public void discardInstance()
   {
      // ensure that the pim list is closed
      try
      {
         // Close failures are printed and swallowed. The lists are closed afterwards, so the
         // manager should not be used again.
         this.defaultList.close();
         if ( this.todoList != null )
            this.todoList.close();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

}
