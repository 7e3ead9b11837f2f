/*
 * Marker type for the event that opens a named element.
 */
package com.syretra.ds.api.io;

public interface SyncMLStartElement extends SyncMLEvent
{}
