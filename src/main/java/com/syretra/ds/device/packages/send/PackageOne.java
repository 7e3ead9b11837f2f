/*
 * Builds an opening message that carries session credentials in the header and one Alert command
 * per application URI, with the body marked final.
 */
package com.syretra.ds.device.packages.send;

import com.syretra.ds.device.ISyncSession;
import com.syretra.ds.protocol.reppro.SyncBody;
import com.syretra.ds.protocol.reppro.SyncHdr;

import java.util.Enumeration;

public class PackageOne extends SendPackage {

    public PackageOne(ISyncSession session) {
        super(session);
    }

    protected void addHdrCred(SyncHdr result) {
        // Credentials are created by the session each time a header is built.
        result.setCred(session.createSessionCredentials());
    }

    protected void fillBodyCommands(SyncBody result) {
        Enumeration uris = session.getApplicationURIs();
        while (uris.hasMoreElements()) {
            String applicationURI = (String) uris.nextElement();
            // Each Alert comes straight from the session for that URI, in enumeration order.
            result.addCommand(session.createAlert(applicationURI));
        }
        result.setFinal(true);
    }
}
