/*
 * Marker type with no methods, tagging commands such as Add, Get and Exec.
 */
package com.syretra.ds.protocol.reppro;

public interface ISequenceCommand {
}
