/*
 * Marker type for the event that closes a named element.
 */
package com.syretra.ds.api.io;

public interface SyncMLEndElement extends SyncMLEvent
{}
