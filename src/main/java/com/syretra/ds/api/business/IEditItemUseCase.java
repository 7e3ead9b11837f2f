/*
 * Declares per-application item editing: list application names and item keys, and read, write and
 * delete an item's content by key. It also fetches an application's SyncItemsMap.
 */
package com.syretra.ds.api.business;

import com.syretra.commons.util.List;
import com.syretra.ds.api.storage.SyncItemsMap;

public interface IEditItemUseCase
{
    List getApplicationNames();

    List getItemKeys(String applicationName);

    String getContent(String applicationName, String itemKey);

    /**
     * Unlike the three-argument overload, this one takes no item key and returns a String.
     */
    String setContent(String applicationName, String content);

    void setContent(String applicationName, String itemKey, String content);

    void deleteItem(String applicationName, String itemKey);

    com.syretra.ds.api.storage.SyncItemsMap getSyncItemsMap(String applicationName);
}
