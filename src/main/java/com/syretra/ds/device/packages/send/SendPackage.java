/*
 * Assembles an outgoing message from a session by building a header and then a body. Subclasses
 * supply only header credentials and the trailing body commands. The header is filled from session
 * versions, IDs and URIs. The body first takes the session's pending statuses and results, then
 * the subclass commands, so every subclass command follows them.
 */
package com.syretra.ds.device.packages.send;

import com.syretra.ds.device.ISendPackage;
import com.syretra.ds.device.ISyncSession;
import com.syretra.ds.protocol.reppro.Results;
import com.syretra.ds.protocol.reppro.Source;
import com.syretra.ds.protocol.reppro.Status;
import com.syretra.ds.protocol.reppro.SyncBody;
import com.syretra.ds.protocol.reppro.SyncHdr;
import com.syretra.ds.protocol.reppro.SyncML;
import com.syretra.ds.protocol.reppro.Target;

public abstract class SendPackage implements ISendPackage {

	/**
	 * Shared with subclasses, which read application URIs, IDs and commands from the same session.
	 */
	protected ISyncSession session;

	protected SendPackage(ISyncSession session) {
		this.session = session;
	}

	/**
	 * @see com.syretra.ds.device.ISendPackage#createMessage()
	 */
	public final SyncML createMessage() {
		SyncML result = new SyncML();
		// The header is built before the body, so it reads the message ID before the body starts
		// drawing command IDs.
		result.setSyncHdr(createHeader());
		result.setSyncBody(createBody());
		return result;
	}

	private SyncHdr createHeader() {
		SyncHdr result = new SyncHdr();
		result.setVerDTD(session.getDTDVersion());
		result.setVerProto(session.getProtocolVersion());
		result.setSessionID(session.getSessionId());
		result.setMsgID(session.getMessageId());

		Target target = new Target();
        target.setLocURI(session.getServerURI());
        result.setTarget(target);

		Source source = new Source();
        source.setLocURI(session.getClientURI());
        result.setSource(source);

        // Credentials are inserted after target and source and before meta, which is the order in
        // which the header fields are set.
        addHdrCred(result);

        result.setMeta(session.creatHeaderMeta());
		return result;
	}

	protected abstract void addHdrCred(SyncHdr result);

	private SyncBody createBody() {
		SyncBody result = new SyncBody();
		// Statuses are added as stored and get no new command IDs.
		for (int i = 0; i < session.getStatuses().size(); i++) {
            Status status = (Status) session.getStatuses().get(i);
            result.addStatus(status);
        }

        for (int i = 0; i < session.getResults().size(); i++) {
            Results results = (Results) session.getResults().get(i);
            // Each Results gets a fresh ID from the session counter, so results always number
            // before any command the subclass adds afterwards.
            results.setCmdID(session.getNextCmdID());
            result.addCommand(results);
        }

        fillBodyCommands(result);

		return result;
	}

	protected abstract void fillBodyCommands(SyncBody result);
}
