package com.syretra.ds.protocol.metainfo;

import com.syretra.commons.util.object.VarUtil;

/**
 * Container for Anchor meta information.<br>
 * The Anchor indicator can be used in the following scenarios:<br>
 * <ul>
 * <li>A client needs to transfer large amounts of data to the server and uses transaction
 * anchors with appropriate values in the <code>last</code> and <code>next</code> elements
 * of the MetInf to group logical blocks of operations. If the synchronization is
 * interrupted for any reason, the server may use the anchors to recover gracefully and
 * correctly. The server retains the same anchors as the client for each set, or batch, of
 * operations that were successfully applied.</li>
 * <li>A server calculates the modifications to be applied to the client and groups these
 * updates into logical blocks (for instance all updates to a specified maximum quantity).
 * In this situation, the server may send the first 50 updates and a <code>next</code>
 * anchor. After the first group of updates are delivered to the client, it responds by
 * sending the <code>last</code> anchor and receives the next 50 updates and a new
 * <code>next</code> anchor; this pattern continues until all updates have been received
 * by the device and the last tag is set to the value that was provided by the server in
 * the last group of updates.</li>
 * </ul>
 * <p>
 * The values of the anchor <code>last</code> and <code>next</code> elements are not
 * interpreted by either requester.
 * </p>
 */
public class Anchor {

    /**
     * Transaction previously sent for this session.
     */
    protected String last;

    /**
     * The new transaction for current session.
     */
    protected String next;

    /**
     * Return the <code>last</code> value.
     * @return The last value.
     */
    public String getLast() {
        return last;
    }

    /**
     * Set the <code>last</code> value.
     * @param value The last value.
     */
    public void setLast(String value) {
        last = value;
    }

    /**
     * Return the <code>next</code> value.
     * @return The next value.
     */
    public String getNext() {
        return next;
    }

    /**
     * Set the <code>next</code> value.
     * @param value The next value.
     */
    public void setNext(String value) {
        next = value;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object other) {
        if (other == null) return false;
        // The base equals is the plain identity check, so the same instance returns true before
        // any fields are compared.
        if (super.equals(other)) return true;
        // instanceof also accepts subclasses of Anchor.
        if (!(other instanceof Anchor)) return false;

        Anchor castOther = (Anchor) other;
        // equals and hashCode read the same two fields, so two anchors that are equal here also
        // share a hash code.
        return VarUtil.areEqual(last, castOther.last)
               &&
               VarUtil.areEqual(next, castOther.next);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // A null field counts as 1 rather than 0, and the two fields get different weights, so
        // swapping last and next usually changes the hash. With both null the hash is 1*11 + 1*13
        // = 24.
        return ((last != null ? last.hashCode() : 1) * 11) +
               ((next != null ? next.hashCode() : 1) * 13);
    }

}
