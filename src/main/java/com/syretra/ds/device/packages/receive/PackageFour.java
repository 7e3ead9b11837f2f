/*
 * Applies the server's changes in the fourth package of the sync exchange. Each Sync command's
 * Add, Replace and Delete children are applied through the session against the Sync's target URI,
 * and each one gets a status. Alerts abort the message. Results are ignored. A set of conflict and
 * already-exists statuses is tolerated. When the final message arrives, the session moves to
 * PackageFive for sending and PackageSix for receiving, and it finishes early when package five is
 * not needed.
 */
package com.syretra.ds.device.packages.receive;

import com.syretra.commons.util.List;
import com.syretra.ds.device.ISyncSession;
import com.syretra.ds.device.SessionException;
import com.syretra.ds.device.StatusException;
import com.syretra.ds.device.packages.send.PackageFive;
import com.syretra.ds.protocol.metainfo.DataType;
import com.syretra.ds.protocol.metainfo.MetInf;
import com.syretra.ds.protocol.reppro.Add;
import com.syretra.ds.protocol.reppro.Alert;
import com.syretra.ds.protocol.reppro.Delete;
import com.syretra.ds.protocol.reppro.ISyncBodyCommand;
import com.syretra.ds.protocol.reppro.ISyncCommand;
import com.syretra.ds.protocol.reppro.Item;
import com.syretra.ds.protocol.reppro.Replace;
import com.syretra.ds.protocol.reppro.Results;
import com.syretra.ds.protocol.reppro.Status;
import com.syretra.ds.protocol.reppro.StatusCode;
import com.syretra.ds.protocol.reppro.Sync;

public class PackageFour extends ReceivePackage {
	
	

	@Override
	protected void handleSyncCommand(Sync sync) throws SessionException {
		// Every command inside one Sync is applied to this single target URI.
		String locURI = sync.getTarget().getLocURI();
		StatusCode status = null;
		
		for (int i=0; i<sync.getCommands().size(); i++) {
			ISyncCommand command = (ISyncCommand) sync.getCommands().get(i);
			// Reset for each command so that a value from the previous iteration can never be
			// reused.
			status = null;
			if (command instanceof Add) {
				status = handleAddCommand((Add)command, locURI);				
			}
			else if (command instanceof Replace) {
				status = handleReplace((Replace)command, locURI);
			}
			else if (command instanceof Delete) {
				status = handleDeleteCommand((Delete)command, locURI);
			}
			else {
				// Any other command type aborts the whole message, but statuses already queued for
				// earlier commands in this Sync stay in the session.
				throw new SessionException("Unexpected sync command <"+command+">");
			}
			// Each change command is acknowledged with the status its handler gives.
			session.addStatusFor((ISyncBodyCommand) command, status);
		}
		// The Sync itself is acknowledged OK only after all of its children were handled, whatever
		// codes they received.
		session.addStatusFor(sync, StatusCode.OK);
	}
	
	/**
	 * Deletes need no data type, so meta is not read. The result is OK even for an empty item
	 * list.
	 */
	private StatusCode handleDeleteCommand(Delete command, String uri) {
		List items = command.getItems();
		for (int i=0; i<items.size(); i++) {
			Item item = (Item) items.get(i);
			session.deleteItem(uri, item);
		}
		return StatusCode.OK;
	}

	/**
	 * The data type comes from the command-level meta and is null without it. The same type is
	 * used for every item in the command.
	 */
	private StatusCode handleReplace(Replace command, String uri) {
		DataType dataType = null;
		MetInf metInf = command.getMeta();
		if (null!=metInf) {
			dataType = metInf.getType();
		}
		for (int i=0; i<command.getItems().size(); i++) {
			Item item = (Item) command.getItems().get(i);
			session.replaceItem(uri, dataType, item);
		}
		return StatusCode.OK;
	}
	
	/**
	 * Unlike Replace and Delete, a successful Add is reported as ITEM_ADDED rather than OK.
	 */
	private StatusCode handleAddCommand(Add command, String uri) {
		DataType dataType = null;
		MetInf metInf = command.getMeta();
		if (null!=metInf) {
			dataType = metInf.getType();
		}
		for (int i=0; i<command.getItems().size(); i++) {
			Item item = (Item) command.getItems().get(i);
			session.addItem(uri, dataType, item);
		}
		return StatusCode.ITEM_ADDED;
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
		// Send and receive packages are still replaced when finishing, so a later final message
		// always lands in PackageSix.
		session.setFinished(!session.needsPackageFive());
		session.setSendPackage(new PackageFive(session));
		session.setReceivePackage(new PackageSix(session));
	}

	@Override
	protected boolean isExpectedByPackage(StatusCode code) {
		// The base class asks this only for codes outside 2xx that are not REFRESH_REQUIRED.
		// Returning true lets such a status pass silently instead of throwing.
		if (code == StatusCode.ALREADY_EXISTS ||
			code == StatusCode.CONFLICT_RESOLVED_WITH_CLIENT_WINS ||
			code == StatusCode.CONFLICT_RESOLVED_WITH_DUBLICATE ||
			code == StatusCode.CONFLICT_RESOLVED_WITH_MERGE ||
			code == StatusCode.CONFLICT_RESOLVED_WITH_SERVER_DATA)
		{
			return true;
		}	
		return false;
	}

	@Override
	protected void handleHeaderStatus(Status status) throws StatusException {
		super.standardHandleHeaderStatus(status);
	}
	
	public PackageFour(ISyncSession session) {
		super(session);
	}

}
