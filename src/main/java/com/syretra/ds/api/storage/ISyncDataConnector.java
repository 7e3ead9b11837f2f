/*
 * Declares data-store access: id lists for new, updated, removed and per-remote synced objects,
 * plus lookup, creation, update and removal of objects by id. It also covers unique id creation
 * and reset.
 */
package com.syretra.ds.api.storage;

import com.syretra.commons.util.List;

public interface ISyncDataConnector
{

    // ------------------------------- Getters & Setters
    List getSyncDataObjectIds();

    // ------------------------------- Business methods

    List findAllNewIds();

    List findAllUpdatedIds();

    List findAllRemovedIds();

    Object getSyncDataObjectById(String id);

    String createSyncDataObject(String id, Object object);

    String updateSyncDataObject(String id, Object object);

    void removeSyncDataObjectById(String id);

    /**
     * Paired with comit, which returns a long just as begin takes one.
     */
    void begin(long time, List context);

    long comit();

    String createUniqueId();

    void reset();

    List findAllSyncedIds(String remoteName);

    Object getSyncDataObjectMap();
}
