/*
 * Last receiving stage of the exchange. Statuses and the Get, Put and Results commands go through
 * the base class. Sync and Alert abort the message, and no status outside 2xx or REFRESH_REQUIRED
 * is tolerated. A final message marks the session finished, and no further packages are installed.
 */
package com.syretra.ds.device.packages.receive;

import com.syretra.ds.device.ISyncSession;
import com.syretra.ds.device.SessionException;
import com.syretra.ds.device.StatusException;
import com.syretra.ds.protocol.reppro.Alert;
import com.syretra.ds.protocol.reppro.Results;
import com.syretra.ds.protocol.reppro.Status;
import com.syretra.ds.protocol.reppro.StatusCode;
import com.syretra.ds.protocol.reppro.Sync;

/**
 * The Package Six receiver class.
 */
public class PackageSix extends ReceivePackage {

	@Override
	protected void handleSyncCommand(Sync sync) throws SessionException {
		// Server changes are no longer accepted at this stage, so any Sync ends the message with
		// an exception.
		throw new SessionException("Unexpected command <"+sync.getCommandString()+">");
	}

	@Override
	protected void handleAlert(Alert alert) throws SessionException {
		throw new SessionException("Unexpected command <"+alert.getCommandString()+">");
	}

	@Override
	protected void handleResults(Results results) {

	}
	
	@Override
	protected void handleChangePackage() {
		// No next send or receive package is set, so this is the end of the package chain.
		session.setFinished(true);
	}

	@Override
	protected boolean isExpectedByPackage(StatusCode code) {
		// Every non-success status except REFRESH_REQUIRED therefore raises a StatusException in
		// the base class.
		return false;
	}

	@Override
	protected void handleHeaderStatus(Status status) throws StatusException {
		super.standardHandleHeaderStatus(status);
	}
	
	/**
	 * Create a new instance of the <code>PackageSix</code> class.
	 * 
	 * @param session	The SyncSession to use.
	 */
	public PackageSix(ISyncSession session) {
		super(session);
	}

}
