/*
 * Holds the namespace and name of a SyncML start tag, both fixed by the constructor and returned
 * unchanged by the getters.
 */
package com.syretra.ds.api.io.standard;

import com.syretra.ds.api.io.SyncMLStartElement;

public class StandardStartElement extends AbstractSyncMLStartElement implements SyncMLStartElement
{
    private final String namespace;

    private final String name;

    public StandardStartElement(String namespace, String name)
    {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace()
    {
        return namespace;
    }

    public String getName()
    {
        return name;
    }

}
