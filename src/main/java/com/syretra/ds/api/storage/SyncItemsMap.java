/*
 * Static Hashtable singleton that also carries six int counters for adds, updates and deletes,
 * each split into client and server. Counters start at zero and change only through their setters,
 * so callers count up by reading a value and then setting it.
 */
package com.syretra.ds.api.storage;

import java.util.Hashtable;

public class SyncItemsMap extends Hashtable {

    private int add_client = 0;
    private int add_server = 0;
    private int update_client = 0;
    private int update_server = 0;
    private int delete_client = 0;
    private int delete_server = 0;
    /**
     * Single shared instance, created lazily by getInstance and never replaced, so entries and
     * counters persist across uses.
     */
    private static SyncItemsMap _instance;

    /**
     * The private constructor means the map is only reachable through getInstance.
     */
    private SyncItemsMap() {
    }

    public int getAdd_client() {
        return add_client;
    }

    public void setAdd_client(int add_client) {
        this.add_client = add_client;
    }

    public int getAdd_server() {
        return add_server;
    }

    public void setAdd_server(int add_server) {
        this.add_server = add_server;
    }

    public int getUpdate_client() {
        return update_client;
    }

    public void setUpdate_client(int update_client) {
        this.update_client = update_client;
    }

    public int getUpdate_server() {
        return update_server;
    }

    public void setUpdate_server(int update_server) {
        this.update_server = update_server;
    }

    public int getDelete_client() {
        return delete_client;
    }

    public void setDelete_client(int delete_client) {
        this.delete_client = delete_client;
    }

    public int getDelete_server() {
        return delete_server;
    }

    public void setDelete_server(int delete_server) {
        this.delete_server = delete_server;
    }

    static public SyncItemsMap getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (_instance == null) {
            _instance = new SyncItemsMap();
        }
        return _instance;
    }
}
