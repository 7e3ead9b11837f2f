package com.syretra.ds.standard.business;

import com.syretra.commons.util.List;
import com.syretra.ds.api.business.IEditItemUseCase;
import com.syretra.ds.api.storage.ISyncDataConnector;
import com.syretra.ds.api.storage.SyncItemsMap;

import java.util.Hashtable;

/**
 * Standard implementation of the IEditItemUseCase.
 * 
 * This implementation handles only one server connection, several applications.
 * 
 */
public class StandardEditItemUseCase implements IEditItemUseCase {

  /**
   * Maps an application name to its ISyncDataConnector; the table passed in is held as given, not
   * copied.
   */
  private Hashtable applicationDAOMap;

  public StandardEditItemUseCase(Hashtable applicationDAOMap) {
    this.applicationDAOMap = applicationDAOMap;
  }

  
  /** @see IEditItemUseCase#deleteItem(String, String) */
  public void deleteItem(String application, String itemId) {
    // An application name with no entry gives a null dao, so the next call throws
    // NullPointerException.
    ISyncDataConnector dao = (ISyncDataConnector) applicationDAOMap.get(application);
    dao.removeSyncDataObjectById(itemId);
    // prints a stack trace to trace this call
    try {
    	throw new Exception("deleteItem");
    }
    catch (Exception e){
    	e.printStackTrace();
    }
  }

  /** @see IEditItemUseCase#getApplicationNames() */
  public List getApplicationNames() {
    // A new list of the map's keys, in Hashtable enumeration order.
    return new List(applicationDAOMap.keys());
  }

  /** @see IEditItemUseCase#getContent(String, String) */
  public String getContent(String application, String itemId) {
    ISyncDataConnector dao = (ISyncDataConnector) applicationDAOMap.get(application);
    Object content = dao.getSyncDataObjectById(itemId);
    if (content instanceof byte[]) {
      // Byte content is turned into text with the platform default charset; any other object uses
      // toString.
      return new String((byte[]) content);
    } else {
      return content.toString();
    }
  }

  /** @see IEditItemUseCase#getItemKeys(String) */
  public List getItemKeys(String application) {
    ISyncDataConnector dao = (ISyncDataConnector) applicationDAOMap.get(application);
    return dao.findAllSyncedIds(application);
  }
  

  /** @see IEditItemUseCase#setContent(String, String) */
  public String setContent(String application, String content) {
	  // prints a stack trace, then creates and commits the new item
	  try{
		throw new Exception("setContent");
	  }
	  catch (Exception e){
		  e.printStackTrace();
		  ISyncDataConnector dao = (ISyncDataConnector) applicationDAOMap.get(application);
		  // Each write runs in its own begin/comit pair, started with the current time and the
		  // connector's existing object ids.
		  dao.begin(System.currentTimeMillis(), dao.getSyncDataObjectIds());
		  // The new object is created under a fixed temporary key; the caller gets back the local
		  // id the connector returns.
		  String tmpKey = "TMP_KEY";
		  String luid = dao.createSyncDataObject(tmpKey, content);
		  dao.comit();
		  return (luid);
	 }
  }

  /** @see IEditItemUseCase#setContent(String, String, String) */
  public void setContent(String application, String itemId, String content) {
	  // prints a stack trace, then updates and commits the item
	  try{
		throw new Exception("setContent");
	  }
	  catch (Exception e){
		  e.printStackTrace();
		  ISyncDataConnector dao = (ISyncDataConnector) applicationDAOMap.get(application);
		  dao.begin(System.currentTimeMillis(), dao.getSyncDataObjectIds());
		  dao.updateSyncDataObject(itemId, content);
		  dao.comit();
	  }
  }

  /** @see IEditItemUseCase#getSyncItemsMap(String) */
  public com.syretra.ds.api.storage.SyncItemsMap getSyncItemsMap(String application) {
    ISyncDataConnector dao = (ISyncDataConnector) applicationDAOMap.get(application);
    return (SyncItemsMap) dao.getSyncDataObjectMap();
  }
}
