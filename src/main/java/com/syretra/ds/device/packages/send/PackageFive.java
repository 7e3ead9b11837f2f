/*
 * Builds an outgoing message body with one Map command per application URI that has mapped items.
 * Each Map pairs the application's local and remote URIs and lists the source and target of every
 * stored item. URIs with no mapped items add nothing. The header gets no credentials, and the body
 * is always marked final.
 */
package com.syretra.ds.device.packages.send;

import com.syretra.commons.util.List;
import com.syretra.ds.api.application.Application;
import com.syretra.ds.device.ISyncSession;
import com.syretra.ds.protocol.reppro.Item;
import com.syretra.ds.protocol.reppro.Map;
import com.syretra.ds.protocol.reppro.MapItem;
import com.syretra.ds.protocol.reppro.Source;
import com.syretra.ds.protocol.reppro.SyncBody;
import com.syretra.ds.protocol.reppro.SyncHdr;
import com.syretra.ds.protocol.reppro.Target;

import java.util.Enumeration;

public class PackageFive extends SendPackage {

    public PackageFive(ISyncSession session) {
        super(session);
    }

    /**
     * Left empty, so the header built by the base class carries no credentials in this package.
     */
    protected void addHdrCred(SyncHdr result) {
    }

    /**
     * @see com.syretra.ds.device.packages.send.SendPackage#fillBodyCommands(com.syretra.ds.protocol.reppro.SyncBody)
     */
    protected void fillBodyCommands(SyncBody result) {
        // URIs for which createMap returns null are skipped, so an application with no mapped
        // items contributes no command.
        Enumeration uris = session.getApplicationURIs();
        while (uris.hasMoreElements()) {
            String uri = (String) uris.nextElement();
            Map map = createMap(uri);
            if (map != null) {
                result.addCommand(map);
            }
        }
        // The body is marked final even when no Map command was added.
        result.setFinal(true);
    }

    private Map createMap(String uri) {
        // Returns null before any command ID is taken, so only Maps that are sent consume IDs from
        // the session counter.
        if (session.getMapedItems(uri).size() <= 0) {
            return null;
        }
        Application application = session.getApplication(uri);
        Map map = new Map();
        // The ID comes from the session's shared counter. It therefore follows any IDs the base
        // class already gave to Results commands in the same body.
        map.setCmdID(session.getNextCmdID());
        Source source = new Source();
        source.setLocURI(application.getLocalURI());
        map.setSource(source);
        Target target = new Target();
        target.setLocURI(application.getRemoteURI());
        map.setTarget(target);

        List mapedItems = session.getMapedItems(uri);
        // Items are copied in list order, one MapItem each. For example, a list of two items
        // yields a Map with two MapItems whose source and target equal those of the items.
        for (int i = 0; i < mapedItems.size(); i++) {
            Item item = (Item) mapedItems.get(i);
            MapItem mapItem = new MapItem();
            mapItem.setSource(item.getSource());
            mapItem.setTarget(item.getTarget());
            map.addMapItem(mapItem);
        }
        return map;
    }
}
