/*
 * Empty interface that declares no methods or constants for implementers.
 */
package com.syretra.ds.protocol.devinf;

public interface CTCap {
}
