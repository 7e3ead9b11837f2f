/*
 * Processes one incoming SyncML message through handleResponseMessage. The header first updates
 * the session's sync URL and received message id. The body is then handled in a fixed order:
 * statuses, then commands, then, for a final message, the switch to the next package. Subclasses
 * decide which Sync and Alert commands are allowed and which non-success statuses are tolerated.
 * Get and Put are answered the same way here for every package. All handling state lives in the
 * shared session, into which queued statuses, results and item changes are written.
 */
package com.syretra.ds.device.packages.receive;

import com.syretra.commons.util.List;
import com.syretra.ds.device.ISyncSession;
import com.syretra.ds.device.SessionException;
import com.syretra.ds.device.StatusException;
import com.syretra.ds.protocol.metainfo.DataType;
import com.syretra.ds.protocol.metainfo.MetInf;
import com.syretra.ds.protocol.reppro.Alert;
import com.syretra.ds.protocol.reppro.Get;
import com.syretra.ds.protocol.reppro.ISyncBodyCommand;
import com.syretra.ds.protocol.reppro.Item;
import com.syretra.ds.protocol.reppro.Put;
import com.syretra.ds.protocol.reppro.Results;
import com.syretra.ds.protocol.reppro.Source;
import com.syretra.ds.protocol.reppro.Status;
import com.syretra.ds.protocol.reppro.StatusCode;
import com.syretra.ds.protocol.reppro.Sync;
import com.syretra.ds.protocol.reppro.SyncBody;
import com.syretra.ds.protocol.reppro.SyncHdr;
import com.syretra.ds.protocol.reppro.SyncML;
import com.syretra.ds.protocol.reppro.Target;

/**
 * The ReceivePackage superclass
 * for handling the received part of a
 * SyncML device datastore session.
 * The main responsibility of this class
 * is to handle the whole message.
 * It splits the message into parts and delegates the handling of the
 * parts to subclasses.
 */
public abstract class ReceivePackage {

	/**
	 * Shared with subclasses, and the only place where handling results are kept between messages.
	 */
	protected ISyncSession session;
	
	protected ReceivePackage(ISyncSession session) {
		this.session = session;
	}
	
	abstract protected void handleResults(Results results);
	abstract protected void handleAlert(Alert alert) throws SessionException;
	abstract protected void handleSyncCommand(Sync sync) throws SessionException;
	abstract protected boolean isExpectedByPackage(StatusCode code);
	abstract protected void handleHeaderStatus(Status status) throws StatusException;
	/**
	 * Example: code 201 returns at once, while code 401 throws a StatusException carrying 401. The
	 * same exception message is used for every failing code.
	 */
	protected final void standardHandleHeaderStatus(Status status) throws StatusException {
		StatusException statusExpection;
		int code = status.getData().getCode();
		// any 2xx code is a success
		if (code >= 200 && code < 300) {
			return;
		}
		statusExpection = new StatusException("Authentication failed");
		statusExpection.setStatusCode(status.getData().getCode());			
		throw statusExpection;
	}
	abstract protected void handleChangePackage();

	private void handleHeader(SyncHdr header) {
		// Read on every message, so each header overwrites the values stored from the one before.
		session.setSyncURL(header.getRespURI());
		session.setReceivedMessageId(header.getMsgID());
	}
	

	private void handleBody(SyncBody body) throws SessionException {
		// Statuses are checked before commands, so a rejected status throws before any command of
		// this message is applied. The package change happens only after both steps succeed.
		handleStatuses(body.getStatuses());
		handleCommands(body.getCommands());			
		if (body.isFinal()) {
			handleChangePackage();
		}		
	}
	
	private void handleStatuses(List statuses) throws StatusException {
		Status status;
		int code;
		for (int i=0; i < statuses.size(); i++) {
			status = (Status) statuses.get(i);
			// cmdRef "0" refers to the SyncHdr
			if ("0".equals(status.getCmdRef())) {
				handleHeaderStatus(status);			
			}
			else {
				// Example: a 2xx code marks the referenced command OK. REFRESH_REQUIRED is only
				// printed and raises nothing. Any other code throws unless the subclass lists it
				// as expected.
				code = status.getData().getCode();
				if (code >= 200 && code < 300) {
					session.setStatusOK(status.getMsgRef(), status.getCmdRef(), status.getCmd());
				}
				else if (code == StatusCode.REFRESH_REQUIRED.getCode()) {
					System.out.println("Sever alerts for refresh");
				}
				else if (!isExpectedByPackage(status.getData())) {
					StatusException statusException = new StatusException("Unexpected Status <"+status.getData()+"> msgRef:="+status.getMsgRef()+" cmdRef:="+status.getCmdRef());
					statusException.setStatusCode(status.getData().getCode());
					throw statusException;	
				}				
			}
		}
	}
	
	/**
	 * Commands are handled in message order. An unknown type throws after the earlier commands
	 * have already taken effect in the session.
	 */
	private void handleCommands(List commands) throws SessionException {
		ISyncBodyCommand command;
		for (int i=0; i < commands.size(); i++) {
			command = (ISyncBodyCommand) commands.get(i);
			if (command instanceof Sync) {
				handleSyncCommand((Sync)command);
			}
			else if (command instanceof Results) {
				handleResults((Results)command);					
			}
			else if (command instanceof Alert) {
				handleAlert((Alert)command);
			} 
			else if (command instanceof Get) {
				handleGet((Get)command);					
			}
			else if (command instanceof Put) {
				handlePut((Put)command);
			}
			else {
				throw new SessionException("Unexpected command <"+command.getCommandString()+">");
			}
		}
	}
	
	private void handlePut(Put put) {
		// The Put content is not stored here; the command is only acknowledged.
		session.addStatusFor(put, StatusCode.OK);	
	}

	/**
	 * Answers a Get by looking up each item's target URI in the session using the data type from
	 * the Get's meta. Example: three items, one without a target, one found and one returning null
	 * produce a Results object with one item and an OK status.
	 */
	private void handleGet(Get get) {
		MetInf metInf = get.getMeta();
	
		DataType dataType = null;
		if (metInf!=null) {
			dataType = metInf.getType();
		}
		
		Results results = new Results();
		results.setMeta(metInf);
		
		for (int i=0; get.getItems().size()>i; i++) {
			Item item = (Item) get.getItems().get(i);
			metInf = get.getMeta();
			if (metInf != null) {
				dataType = metInf.getType();
			}
			Target target = item.getTarget();
			if (null!=target) {
				// The reply item mirrors the requested target as its source, so the receiver can
				// match the data to its request.
				Item newItem = new Item();
				newItem.setMeta(metInf);
				Source source = new Source();
				source.setLocURI(target.getLocURI());
				source.setLocName(target.getLocName());
				newItem.setSource(source);
								
				Object obj = session.get(target.getLocURI(), dataType);
				// A null lookup result leaves the item out entirely rather than adding an empty
				// entry.
				if (null!=obj) {
					newItem.setData(obj);
					results.addItem(newItem);				
				}
			}
		}
		
		// NOT_FOUND is reported only when no item was found; a partial hit still counts as OK.
		if (results.getItems().size() > 0) {
			results.setCmdRef(get.getCmdID());
			session.addResult(results);
			session.addStatusFor(get, StatusCode.OK);
		}
		else {
			session.addStatusFor(get, StatusCode.NOT_FOUND);
		}
	}

	/**
	 * The header must be handled before the body, since the body's statuses and the package change
	 * rely on the session having the current message's id and URL.
	 */
	public void handleResponseMessage(SyncML message) throws SessionException {
		SyncHdr hdr = message.getSyncHdr();
		SyncBody body = message.getSyncBody();
	
		handleHeader(hdr);
		handleBody(body);	
	}
	
}
