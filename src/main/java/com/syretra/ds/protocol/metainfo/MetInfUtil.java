package com.syretra.ds.protocol.metainfo;

import java.util.Enumeration;

/**
 * The Class MetInfUtil.
 */
public final class MetInfUtil {

    /**
     * Not instantiable.
     */
    private MetInfUtil() {
    }

    /**
     * Merges <code>parent</code> and <code>child</code> into a new instance.
     *
     * @param parent The parent, filled in first.
     * @param child The child that overwrites the parent.
     *
     * @return The merged result, or null if both are null.
     */
    public static MetInf mergeMetaInfo(MetInf parent, MetInf child) {

        // A null result only when both inputs are null. Otherwise a new instance is always
        // returned, even if just one side is given.
        if (parent == null && child == null) {

            // Both null?
            // Ok just return null
            return null;
        }

        MetInf result = new MetInf();

        if (parent != null) {

            // Parent metainfo?
            // Fill from parent
            fillFrom(result, parent);
        }

        // The child is applied after the parent, so its non-null values win. For example, parent
        // format "a" with child format null gives "a"; with child format "b" it gives "b".
        if (child != null) {

            // Child metainfo?
            // Fill from child
            fillFrom(result, child);
        }


        return result;
    }


    /**
     * Copies the non-null values of <code>from</code> into <code>to</code>.
     *
     * @param to the target
     * @param from the source
     */
    private static void fillFrom(MetInf to, MetInf from) {

        Enumeration elems;

        // Only non-null fields are copied, so a null never erases a value set earlier. fieldLevel
        // and name are not copied and keep the defaults of the new instance.
        if (from.getAnchor() != null) {
            // The Anchor reference is shared, not copied, so changing the merged anchor also
            // changes the source's. The same holds for Mem below.
            to.setAnchor(from.getAnchor());
        }

        // getEMIs creates an empty list on the source if it had none. EMIs from parent and child
        // are both added, the parent's first, rather than the child's replacing them.
        if (from.getEMIs() != null && from.getEMIs().size() > 0) {

            // From has emis
            for (elems = from.getEMIs().elements();
                    elems.hasMoreElements();) {

                to.addEMI((String) elems.nextElement());
            }
        }

        if (from.getFormat() != null) {
            to.setFormat(from.getFormat());
        }

        if (from.getMark() != null) {
            to.setMark(from.getMark());
        }

        if (from.getMaxMsgSize() != null) {
            to.setMaxMsgSize(from.getMaxMsgSize());
        }

        if (from.getMaxObjSize() != null) {
            to.setMaxObjSize(from.getMaxObjSize());
        }

        if (from.getMem() != null) {
            to.setMem(from.getMem());
        }

        if (from.getNextNonce() != null) {
            to.setNextNonce(from.getNextNonce());
        }

        if (from.getSize() != null) {
            to.setSize(from.getSize());
        }

        if (from.getType() != null) {
            to.setType(from.getType());
        }

        if (from.getVersion() != null) {
            to.setVersion(from.getVersion());
        }
    }

}
