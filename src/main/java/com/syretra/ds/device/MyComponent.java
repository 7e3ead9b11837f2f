/*
 * Implements MyRole's single list method as a no-op, alongside private property, application and
 * sync-mode fields.
 */
package com.syretra.ds.device;

import com.syretra.commons.util.List;

import java.util.Hashtable;

public class MyComponent implements MyRole {

    private static final String HAS_VALUES = "hasValues";

    private Hashtable properties;

    private List applications;

    private List syncModes;

    public void list() {
    }

}
