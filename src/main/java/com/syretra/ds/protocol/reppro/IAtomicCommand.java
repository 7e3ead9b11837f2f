/*
 * Marker type with no methods; Atomic.addCommand accepts only objects of this type.
 */
package com.syretra.ds.protocol.reppro;

public interface IAtomicCommand {
}
