/*
 * Sends a SyncML message to a URL with an encoding and returns the SyncML message received back.
 */
package com.syretra.ds.api.io.transport;

import com.syretra.ds.protocol.reppro.SyncML;

public interface Transporter
{
    SyncML send(SyncML data, String url, String encoding)
            throws ConnectionException;
}
