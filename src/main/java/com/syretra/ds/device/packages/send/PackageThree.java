/*
 * Builds a message body with one Sync command per application URI, unless the session's alert code
 * is one-way-from-server. The header carries no credentials, and the body is always marked final.
 */
package com.syretra.ds.device.packages.send;

import com.syretra.ds.device.ISyncSession;
import com.syretra.ds.protocol.reppro.AlertCode;
import com.syretra.ds.protocol.reppro.SyncBody;
import com.syretra.ds.protocol.reppro.SyncHdr;

import java.util.Enumeration;

public class PackageThree extends SendPackage {

    public PackageThree(ISyncSession session) {
        super(session);
    }

    protected void addHdrCred(SyncHdr result) {
    }

    /**
     * @see com.syretra.ds.device.packages.send.SendPackage#fillBodyCommands(com.syretra.ds.protocol.reppro.SyncBody)
     */
    protected void fillBodyCommands(SyncBody result) {
        Enumeration uris = session.getApplicationURIs();
        // Compares the numeric codes, not the objects. If the code matches ONE_WAY_FROM_SERVER,
        // the body ends up with no Sync commands but is still final.
        if (session.getAlertCode().getCode() != AlertCode.ONE_WAY_FROM_SERVER.getCode()) {
            while (uris.hasMoreElements()) {
                String uri = (String) uris.nextElement();
                result.addCommand(session.createSync(uri));
            }
        }
        result.setFinal(true);
    }

}
