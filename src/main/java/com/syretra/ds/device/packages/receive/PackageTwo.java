/*
 * Handles the server's reply to initialization. Alert codes from each Alert are recorded in the
 * session per datastore URI. Results are acknowledged, and any Sync aborts the message. On the
 * final message the session moves to PackageThree for sending and PackageFour for receiving, which
 * together carry the data exchange.
 */
package com.syretra.ds.device.packages.receive;

import com.syretra.ds.device.ISyncSession;
import com.syretra.ds.device.SessionException;
import com.syretra.ds.device.StatusException;
import com.syretra.ds.device.packages.send.PackageThree;
import com.syretra.ds.protocol.reppro.Alert;
import com.syretra.ds.protocol.reppro.AlertCode;
import com.syretra.ds.protocol.reppro.Item;
import com.syretra.ds.protocol.reppro.Results;
import com.syretra.ds.protocol.reppro.Status;
import com.syretra.ds.protocol.reppro.StatusCode;
import com.syretra.ds.protocol.reppro.Sync;

/**
 * The Package Two receiver class.
 */
public class PackageTwo extends ReceivePackage {

	@Override
	protected void handleSyncCommand(Sync sync) throws SessionException {
		throw new SessionException("Unexpected command <"+sync.getCommandString()+">");
	}

	@Override
	protected void handleAlert(Alert alert) {
		// One alert code covers every item, so an Alert with items targeting URIs A and B sets the
		// same code for both. An Alert with no items changes nothing.
		AlertCode code = alert.getData();
		for (int i=0; i<alert.getItems().size(); i++) {
			Item item = (Item) alert.getItems().get(i);
			session.setAlertCode(item.getTarget().getLocURI(), code);
		}		
	}

	@Override
	protected void handleResults(Results results) {
		// Results carry no data that is processed here; they only get an OK status.
		session.addStatusFor(results, StatusCode.OK);
	}
	
	@Override
	protected void handleChangePackage() {
		// These two packages take over for the next round trip. Without them, later messages would
		// still be handled by this class.
		session.setSendPackage(new PackageThree(session));
		session.setReceivePackage(new PackageFour(session));
	}

	@Override
	protected boolean isExpectedByPackage(StatusCode code) {
		// Any status outside 2xx and REFRESH_REQUIRED during initialization raises an exception.
		return false;
	}

	@Override
	protected void handleHeaderStatus(Status status) throws StatusException {
		super.standardHandleHeaderStatus(status);
	}
	
	/**
	 * Create a new instance of the <code>PackageTwo</code> class.
	 * 
	 * @param session	The SyncSession to use.
	 */
	public PackageTwo(ISyncSession session) {
		super(session);
	}

}
