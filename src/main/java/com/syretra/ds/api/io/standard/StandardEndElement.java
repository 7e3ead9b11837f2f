/*
 * Holds the namespace and name of a SyncML end tag, both fixed by the constructor and returned
 * unchanged by the getters.
 */
package com.syretra.ds.api.io.standard;

import com.syretra.ds.api.io.SyncMLEndElement;

public class StandardEndElement extends AbstractSyncMLEndElement implements SyncMLEndElement
{
    private final String namespace;

    private final String name;

    public StandardEndElement(String namespace, String name)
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
