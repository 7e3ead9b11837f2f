/*
 * Builds event writers for output streams with an encoding, readers for input streams, and event
 * factories. It also reports a MIME type extension.
 */
package com.syretra.ds.api.io;

import java.io.InputStream;
import java.io.OutputStream;

public interface SyncMLIOFactory
{
    SyncMLEventWriter createSyncMLEventWriter(OutputStream out, String encoding);

    SyncMLEventReader createSyncMLEventReader(InputStream in);

    SyncMLEventFactory createEventFactory();

    String getMimeTypeExtension();
}
