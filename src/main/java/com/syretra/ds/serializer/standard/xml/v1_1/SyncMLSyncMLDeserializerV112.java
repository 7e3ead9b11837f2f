/*
 * Turns a stream of SyncML events into a SyncML object tree. deserialize checks the SyncML,
 * SyncHdr and SyncBody start elements, then hands off to one private read method per element; each
 * consumes that element's children in a fixed order and returns a filled protocol object. Commands
 * nest through mutual recursion, so Sync, Sequence and Atomic call back into the same readers used
 * at body level. All readers share one cursor, the event reader, and use one pattern: fetch a
 * child with nextStartElement, consume it if its name matches, fetch again, and treat a null child
 * as the end of the parent. Meta blocks and typed Data are passed to other deserializers found
 * through findDeserializer.
 */
package com.syretra.ds.serializer.standard.xml.v1_1;

import com.syretra.ds.api.SyncMLException;
import com.syretra.ds.api.io.SyncMLDeserializerRegestry;
import com.syretra.ds.api.io.SyncMLEvent;
import com.syretra.ds.api.io.SyncMLEventReader;
import com.syretra.ds.api.io.SyncMLStartElement;
import com.syretra.ds.protocol.ProtocolException;
import com.syretra.ds.protocol.metainfo.MetInf;
import com.syretra.ds.protocol.reppro.Add;
import com.syretra.ds.protocol.reppro.Alert;
import com.syretra.ds.protocol.reppro.AlertCode;
import com.syretra.ds.protocol.reppro.Atomic;
import com.syretra.ds.protocol.reppro.Chal;
import com.syretra.ds.protocol.reppro.Copy;
import com.syretra.ds.protocol.reppro.Cred;
import com.syretra.ds.protocol.reppro.Delete;
import com.syretra.ds.protocol.reppro.Exec;
import com.syretra.ds.protocol.reppro.Get;
import com.syretra.ds.protocol.reppro.Item;
import com.syretra.ds.protocol.reppro.Map;
import com.syretra.ds.protocol.reppro.MapItem;
import com.syretra.ds.protocol.reppro.Put;
import com.syretra.ds.protocol.reppro.Replace;
import com.syretra.ds.protocol.reppro.Results;
import com.syretra.ds.protocol.reppro.Search;
import com.syretra.ds.protocol.reppro.Sequence;
import com.syretra.ds.protocol.reppro.Source;
import com.syretra.ds.protocol.reppro.Status;
import com.syretra.ds.protocol.reppro.StatusCode;
import com.syretra.ds.protocol.reppro.Sync;
import com.syretra.ds.protocol.reppro.SyncBody;
import com.syretra.ds.protocol.reppro.SyncHdr;
import com.syretra.ds.protocol.reppro.SyncML;
import com.syretra.ds.protocol.reppro.Target;
import com.syretra.ds.protocol.reppro.VerDTD;
import com.syretra.ds.protocol.reppro.VerProto;
import com.syretra.ds.serializer.standard.xml.AbstractSyncMLDeserializer;

/**
 * Holds no fields of its own. Every read method builds a fresh protocol object and keeps all parse
 * position in the event reader it is given, so the order of calls on that reader is the only state
 * the methods share.
 */
public class SyncMLSyncMLDeserializerV112 extends AbstractSyncMLDeserializer {

    /**
     * The registry goes only to the base class; nothing else is set up here.
     */
    public SyncMLSyncMLDeserializerV112(SyncMLDeserializerRegestry regestry) {
        super(regestry);
    }

    /**
     * Returns the root SyncML object typed as Object. A ProtocolException from any nested reader
     * is wrapped into a SyncMLException, while a SyncMLException thrown by a helper passes through
     * unchanged. Nothing after the SyncBody is checked here, so trailing content is neither read
     * nor rejected by this method.
     */
    public Object deserialize(SyncMLEventReader eventReader) throws SyncMLException {
        SyncML result = null;

        try {
            // The three start checks fix the order root, header, body. A message whose SyncBody
            // comes before its SyncHdr fails at the header check before any body parsing starts.
            checkForStartElement("SyncML", eventReader);
            result = new SyncML();

            // Read TheSyncML Header
            checkForStartElement("SyncHdr", eventReader);
            result.setSyncHdr(readSyncHdr(eventReader));

            // Read TheSyncML Body
            checkForStartElement("SyncBody", eventReader);
            // The header is fully read before the body check runs, so a header with an unexpected
            // child fails before any body element is looked at.
            result.setSyncBody(readSyncBody(eventReader));

        } catch (ProtocolException e) {
            // The partly built result is dropped on failure; callers get either a complete SyncML
            // or an exception, never a half-filled object.
            throw new SyncMLException(e);
        }

        return result;
    }

    /**
     * Reads all leading Status elements first, then commands in any order and count, and stops
     * either when no child is left or at Final. A body with no children at all yields an empty
     * SyncBody without error.
     */
    private SyncBody readSyncBody(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        SyncBody result = new SyncBody();
        SyncMLStartElement nextElement = nextStartElement(eventReader);

        // This loop runs even when nextElement is null, so it relies on isLocalName rejecting a
        // null element rather than throwing; every optional check in this class depends on the
        // same rule.
        while (isLocalName("Status", nextElement)) {
            result.addStatus(readStatus(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Labelled so the Final branch can leave the loop from inside the if chain. Status is
        // accepted again here, so a Status that comes after a command is still stored through
        // addStatus instead of being rejected.
        loop: while (nextElement != null) {
            if (isLocalName("Alert", nextElement)) {
                result.addCommand(readAlert(eventReader));
            } else if (isLocalName("Atomic", nextElement)) {
                result.addCommand(readAtomic(eventReader));
            } else if (isLocalName("Copy", nextElement)) {
                result.addCommand(readCopy(eventReader));
            } else if (isLocalName("Exec", nextElement)) {
                result.addCommand(readExec(eventReader));
            } else if (isLocalName("Get", nextElement)) {
                result.addCommand(readGet(eventReader));
            } else if (isLocalName("Map", nextElement)) {
                result.addCommand(readMap(eventReader));
            } else if (isLocalName("Put", nextElement)) {
                result.addCommand(readPut(eventReader));
            } else if (isLocalName("Results", nextElement)) {
                result.addCommand(readResults(eventReader));
            } else if (isLocalName("Search", nextElement)) {
                result.addCommand(readSearch(eventReader));
            } else if (isLocalName("Sequence", nextElement)) {
                result.addCommand(readSequence(eventReader));
            } else if (isLocalName("Sync", nextElement)) {
                result.addCommand(readSync(eventReader));
            } else if (isLocalName("Add", nextElement)) {
                result.addCommand(readAdd(eventReader));
            } else if (isLocalName("Replace", nextElement)) {
                result.addCommand(readReplace(eventReader));
            } else if (isLocalName("Delete", nextElement)) {
                result.addCommand(readDelete(eventReader));
            } else if (isLocalName("Status", nextElement)) {
                result.addStatus(readStatus(eventReader));
            } else if (isLocalName("Final", nextElement)) {
                // Final must be the last child of the body. Its content is consumed, then any
                // further start element throws; for example children Alert, Final, Sync fail on
                // Sync. Without Final the loop still ends normally when no child is left.
                result.setFinal(true);
                // Read Characters for the final Tag
                readCharactes(eventReader);
                nextElement = nextStartElement(eventReader);
                if (nextElement != null) {
                    throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
                }
                // Leaves the loop without running the fetch at its bottom, which would otherwise
                // read past the already confirmed end of the body.
                break loop;
            } else {
                // Any element name not listed above, including header-only elements such as
                // VerDTD, ends the parse with a ProtocolException.
                throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
            }
            // Each branch has fully consumed its element before this point, so this fetches the
            // next sibling of the body.
            nextElement = nextStartElement(eventReader);
        }
        return result;
    }

    /**
     * Reads CmdID, then optional NoResp, Archive, SftDel, Cred and Meta in exactly that order,
     * then one or more Items. Each optional check looks only at the current child, so an
     * out-of-order child such as Archive before NoResp skips every later check, reaches the Item
     * test and throws.
     */
    private Delete readDelete(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Delete result = new Delete();
        // Read Thr CmdID
        checkForStartElement("CmdID", eventReader);
        result.setCmdID(readCharactes(eventReader));
        SyncMLStartElement nextElement = nextStartElement(eventReader);
        // Read TheNoResp String
        if (isLocalName("NoResp", nextElement)) {
            // Flag elements carry no value: presence alone sets true, and readCharactes reads and
            // drops the content so the reader moves on to the next sibling.
            result.setNoResp(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }
        // Read Archive
        if (isLocalName("Archive", nextElement)) {
            // Same presence-flag handling as NoResp; an empty or non-empty Archive element both
            // set true.
            result.setArchive(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }
        // Read SftDel
        if (isLocalName("SftDel", nextElement)) {
            // SftDel follows the same presence-flag rule and must come after Archive when both are
            // present.
            result.setSftDel(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }
        // Read Cred
        if (isLocalName("Cred", nextElement)) {
            result.setCred(readCred(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Read Meta
        if (isLocalName("Meta", nextElement)) {
            result.setMeta(readMeta(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Check for At least one Item Element
        if (isLocalName("Item", nextElement)) {
            while (isLocalName("Item", nextElement)) {
                // Each Item is built with the command's Meta, which is why Meta has to be read
                // before the Items; a Delete without Meta passes null.
                result.addItem(readItem(result.getMeta(), eventReader));
                nextElement = nextStartElement(eventReader);
            }
        } else {
            // Reached when the first child after the optional ones is missing or is not an Item,
            // so a Delete with no Item never gets through.
            throw new ProtocolException("Cant find expected Element \"Data\"");
        }
        // Anything after the Items, for example a second Meta, is rejected instead of silently
        // ignored.
        if (nextElement != null) {
            throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
        }
        return result;
    }

    /**
     * Same shape as readDelete without Archive and SftDel: CmdID, optional NoResp, Cred and Meta
     * in that order, then at least one Item and nothing after it.
     */
    private Replace readReplace(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Replace result = new Replace();
        // Read Thr CmdID
        checkForStartElement("CmdID", eventReader);
        result.setCmdID(readCharactes(eventReader));
        SyncMLStartElement nextElement = nextStartElement(eventReader);
        // Read TheNoResp String
        if (isLocalName("NoResp", nextElement)) {
            result.setNoResp(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }
        // Read Cred
        if (isLocalName("Cred", nextElement)) {
            result.setCred(readCred(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Read Meta
        if (isLocalName("Meta", nextElement)) {
            result.setMeta(readMeta(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Check for at least one Item
        if (isLocalName("Item", nextElement)) {
            while (isLocalName("Item", nextElement)) {
                result.addItem(readItem(result.getMeta(), eventReader));
                nextElement = nextStartElement(eventReader);
            }
        } else {
            throw new ProtocolException("Cant find expected Element \"Data\"");
        }
        if (nextElement != null) {
            throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
        }
        return result;
    }

    /**
     * Identical in structure to readReplace; only the resulting command type differs.
     */
    private Add readAdd(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Add result = new Add();
        // Read Thr CmdID
        checkForStartElement("CmdID", eventReader);
        result.setCmdID(readCharactes(eventReader));
        SyncMLStartElement nextElement = nextStartElement(eventReader);
        // Read TheNoResp String
        if (isLocalName("NoResp", nextElement)) {
            result.setNoResp(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }
        // Read Cred
        if (isLocalName("Cred", nextElement)) {
            result.setCred(readCred(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Read Meta
        if (isLocalName("Meta", nextElement)) {
            result.setMeta(readMeta(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Check for At least one Item Element
        if (isLocalName("Item", nextElement)) {
            while (isLocalName("Item", nextElement)) {
                result.addItem(readItem(result.getMeta(), eventReader));
                nextElement = nextStartElement(eventReader);
            }
        } else {
            throw new ProtocolException("Cant find expected Element \"Data\"");
        }
        if (nextElement != null) {
            throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
        }
        return result;
    }

    /**
     * Reads CmdID, then optional NoResp, Cred, Target, Source, Meta and NumberOfChanges in that
     * order, then any number of nested commands, including none.
     */
    private Sync readSync(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Sync result = new Sync();
        // Read Thr CmdID
        checkForStartElement("CmdID", eventReader);
        result.setCmdID(readCharactes(eventReader));
        SyncMLStartElement nextElement = nextStartElement(eventReader);
        // Read TheNoResp String
        if (isLocalName("NoResp", nextElement)) {
            result.setNoResp(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }
        // Read Cred
        if (isLocalName("Cred", nextElement)) {
            result.setCred(readCred(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Read Target
        if (isLocalName("Target", nextElement)) {
            result.setTarget(readTarget(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Read Source
        if (isLocalName("Source", nextElement)) {
            result.setSource(readSource(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Read Meta
        if (isLocalName("Meta", nextElement)) {
            result.setMeta(readMeta(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Read Nof Changes
        if (isLocalName("NumberOfChanges", nextElement)) {
            // Surrounding whitespace is trimmed; non-numeric text throws ProtocolException.
            try {
                // Example: text " 12 " is stored as 12. Integer.valueOf also rejects values
                // outside the int range, which end in the same ProtocolException.
                result.setNumberOfChanges(Integer.valueOf(readCharactes(eventReader).trim()));
            } catch (NumberFormatException e) {
                throw new ProtocolException("Bad NumberOfChanges", e);
            }
            nextElement = nextStartElement(eventReader);
        }
        // Only Add, Atomic, Copy, Delete, Replace and Sequence may nest in a Sync; any other
        // child, such as Alert or Get, throws. Nested Atomic and Sequence recurse back into this
        // class and may contain further Syncs.
        while (nextElement != null) {
            if (isLocalName("Add", nextElement)) {
                result.addCommand(readAdd(eventReader));
            } else if (isLocalName("Atomic", nextElement)) {
                result.addCommand(readAtomic(eventReader));
            } else if (isLocalName("Copy", nextElement)) {
                result.addCommand(readCopy(eventReader));
            } else if (isLocalName("Delete", nextElement)) {
                result.addCommand(readDelete(eventReader));
            } else if (isLocalName("Replace", nextElement)) {
                result.addCommand(readReplace(eventReader));
            } else if (isLocalName("Sequence", nextElement)) {
                result.addCommand(readSequence(eventReader));
            } else {
                throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
            }
            nextElement = nextStartElement(eventReader);

        }
        return result;
    }

    /**
     * CmdID, MsgRef, CmdRef and Cmd are all mandatory and must appear in this order, each enforced
     * by checkForStartElement rather than an optional check.
     */
    private Status readStatus(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Status result = new Status();
        // Read Thr CmdID
        checkForStartElement("CmdID", eventReader);
        result.setCmdID(readCharactes(eventReader));
        // Read the msgRef
        checkForStartElement("MsgRef", eventReader);
        result.setMsgRef(readCharactes(eventReader));

        // Read the CmdRef
        checkForStartElement("CmdRef", eventReader);
        result.setCmdRef(readCharactes(eventReader));

        // Read the Cmd
        checkForStartElement("Cmd", eventReader);
        result.setCmd(readCharactes(eventReader));

        // Read More Than one TargetRef
        SyncMLStartElement nextElement = nextStartElement(eventReader);
        // TargetRef and SourceRef may each repeat zero or more times, but every TargetRef must
        // come before the first SourceRef; a TargetRef after a SourceRef falls through and is
        // rejected further down.
        while (isLocalName("TargetRef", nextElement)) {
            result.addTargetRef(readCharactes(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Read More Than one SourceRef
        while (isLocalName("SourceRef", nextElement)) {
            result.addSourceRef(readCharactes(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Read Cred
        if (isLocalName("Cred", nextElement)) {
            result.setCred(readCred(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Read Chal
        if (isLocalName("Chal", nextElement)) {
            result.setChal(readChal(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Read the Data
        if (isLocalName("Data", nextElement)) {
            // Data is mandatory here; its raw text, untrimmed, goes to StatusCode.forRepString to
            // become the status code.
            result.setData(StatusCode.forRepString(readCharactes(eventReader)));
            nextElement = nextStartElement(eventReader);
        } else {
            throw new ProtocolException("Cant find expected Element \"Data\"");
        }

        // Read the Items
        while (isLocalName("Item", nextElement)) {
            // Status has no Meta of its own, so every Item starts with null meta; only an Item's
            // own Meta can influence how its Data is read.
            result.addItem(readItem(null, eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Items must be the last children; anything after them throws.
        if (nextElement != null) {
            throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
        }
        return result;
    }

    /**
     * A Chal holds exactly one Meta and nothing else; a missing Meta fails in checkForStartElement
     * and any extra child throws.
     */
    private Chal readChal(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Chal result = new Chal();
        checkForStartElement("Meta", eventReader);
        result.setMeta(readMeta(eventReader));
        SyncMLStartElement nextElement = nextStartElement(eventReader);
        if (nextElement != null) {
            throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
        }
        return result;
    }

    /**
     * After CmdID and optional NoResp and Meta, at least one nested command is required; a
     * Sequence with nothing after its header throws.
     */
    private Sequence readSequence(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Sequence result = new Sequence();
        // Read the CmdID
        checkForStartElement("CmdID", eventReader);
        result.setCmdID(readCharactes(eventReader));
        SyncMLStartElement nextElement = nextStartElement(eventReader);
        // Read TheNoResp String
        if (isLocalName("NoResp", nextElement)) {
            result.setNoResp(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }
        // Read the Meta
        if (isLocalName("Meta", nextElement)) {
            result.setMeta(readMeta(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Loop for Commands
        if (nextElement != null) {
            // Accepts Add, Replace, Delete, Copy, Atomic, Map, Sync, Get, Alert and Exec and
            // dispatches each to its reader; nested Sequence and Atomic recurse into readSequence
            // and readAtomic.
            while (nextElement != null) {
                if (isLocalName("Add", nextElement)) {
                    result.addCommand(readAdd(eventReader));
                } else if (isLocalName("Replace", nextElement)) {
                    result.addCommand(readReplace(eventReader));
                } else if (isLocalName("Delete", nextElement)) {
                    result.addCommand(readDelete(eventReader));
                } else if (isLocalName("Copy", nextElement)) {
                    result.addCommand(readCopy(eventReader));
                } else if (isLocalName("Atomic", nextElement)) {
                    result.addCommand(readAtomic(eventReader));
                } else if (isLocalName("Map", nextElement)) {
                    result.addCommand(readMap(eventReader));
                } else if (isLocalName("Sync", nextElement)) {
                    result.addCommand(readSync(eventReader));
                } else if (isLocalName("Get", nextElement)) {
                    result.addCommand(readGet(eventReader));
                } else if (isLocalName("Alert", nextElement)) {
                    result.addCommand(readAlert(eventReader));
                } else if (isLocalName("Exec", nextElement)) {
                    result.addCommand(readExec(eventReader));
                } else {
                    throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
                }
                nextElement = nextStartElement(eventReader);
            }

        } else {
            // Reached only when no child follows CmdID, NoResp and Meta.
            throw new ProtocolException("Cant find expected Element");
        }
        return result;
    }

    /**
     * Order is CmdID, optional NoResp, NoResults, Cred and Target, then one or more Source,
     * optional Lang, then a mandatory Meta immediately followed by Data, and nothing after that.
     */
    private Search readSearch(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Search result = new Search();
        // Read the CmdID
        checkForStartElement("CmdID", eventReader);
        result.setCmdID(readCharactes(eventReader));
        SyncMLStartElement nextElement = nextStartElement(eventReader);
        // Read the NoResp
        if (isLocalName("NoResp", nextElement)) {
            result.setNoResp(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }
        // Read Noresult / NoResults
        if (isLocalName("NoResults", nextElement)) {
            // NoResults is a presence flag like NoResp and must follow it when both are present.
            result.setNoResults(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }
        // Read TheCred
        if (isLocalName("Cred", nextElement)) {
            result.setCred(readCred(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Read the optional Target
        if (isLocalName("Target", nextElement)) {
            result.setTarget(readTarget(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Read one or more SourceLoc
        if (isLocalName("Source", nextElement)) {
            // At least one Source is required; all consecutive Source elements are added in
            // document order.
            while (isLocalName("Source", nextElement)) {
                result.addSource(readSource(eventReader));
                nextElement = nextStartElement(eventReader);
            }
        } else {
            // Also reached when a Target is followed by something other than Source, since the
            // Target check has already moved the cursor on.
            throw new ProtocolException("Cant find expected Element \"Source\"");
        }

        // Read the Lang
        if (isLocalName("Lang", nextElement)) {
            result.setLang(readCharactes(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Read Meta
        if (isLocalName("Meta", nextElement)) {
            // Meta is mandatory here, and Data must follow it at once through
            // checkForStartElement, with no optional check between them.
            result.setMeta(readMeta(eventReader));

            // Read the Data
            checkForStartElement("Data", eventReader);
            // Unlike Item data, Search Data is kept as plain characters and never routed through
            // readData, whatever type the Meta declares.
            result.setData(readCharactes(eventReader));
            nextElement = nextStartElement(eventReader);
        } else {
            throw new ProtocolException("Cant find expected Element \"Meta\"");
        }
        if (nextElement != null) {
            throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
        }
        return result;
    }

    /**
     * CmdRef is required; MsgRef, Meta, TargetRef and SourceRef are optional and may each appear
     * once, in that order, followed by one or more Items.
     */
    private Results readResults(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Results result = new Results();
        // Read the CmdID
        checkForStartElement("CmdID", eventReader);
        result.setCmdID(readCharactes(eventReader));
        SyncMLStartElement nextElement = nextStartElement(eventReader);

        // Read the MsgRef
        if (isLocalName("MsgRef", nextElement)) {
            result.setMsgRef(readCharactes(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Read the CmdRef
        if (isLocalName("CmdRef", nextElement)) {
            result.setCmdRef(readCharactes(eventReader));
            nextElement = nextStartElement(eventReader);
        } else {
            // Also fires when MsgRef is followed by anything other than CmdRef.
            throw new ProtocolException("Cant find expected Element \"CmdRef\"");
        }

        // Read Meta
        if (isLocalName("Meta", nextElement)) {
            result.setMeta(readMeta(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Read the TargetRef
        if (isLocalName("TargetRef", nextElement)) {
            result.setTargetRef(readCharactes(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Read the SourceRef
        if (isLocalName("SourceRef", nextElement)) {
            result.setSourceRef(readCharactes(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        if (nextElement == null) {
            // Together with the else branch of the loop this makes at least one Item mandatory: no
            // child throws here, a non-Item child throws inside the loop.
            throw new ProtocolException("Cant find first Element \"Item\"");
        }
        // Read severall Items
        while (nextElement != null) {
            if (isLocalName("Item", nextElement)) {
                // Every Item shares the Results Meta read above, or null when there was none.
                result.addItem(readItem(result.getMeta(), eventReader));
            } else {
                throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
            }
            nextElement = nextStartElement(eventReader);
        }

        return result;
    }

    /**
     * CmdID, then optional NoResp, Lang, Cred and Meta in that order, then one or more Items; Lang
     * is stored as read, without trimming.
     */
    private Put readPut(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Put result = new Put();
        // Read the CmdID
        checkForStartElement("CmdID", eventReader);
        result.setCmdID(readCharactes(eventReader));
        SyncMLStartElement nextElement = nextStartElement(eventReader);

        // Read the NoResp
        if (isLocalName("NoResp", nextElement)) {
            result.setNoResp(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }

        if (isLocalName("Lang", nextElement)) {
            result.setLang(readCharactes(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Read the cred
        if (isLocalName("Cred", nextElement)) {
            result.setCred(readCred(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Read Meta
        if (isLocalName("Meta", nextElement)) {
            result.setMeta(readMeta(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        if (nextElement == null) {
            // An empty Put throws here; a non-Item child throws inside the loop, so at least one
            // Item is required.
            throw new ProtocolException("Cant find first Element \"Item\"");
        }
        // Read severall Items
        while (nextElement != null) {
            if (isLocalName("Item", nextElement)) {

                result.addItem(readItem(result.getMeta(), eventReader));
            } else {
                throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
            }
            nextElement = nextStartElement(eventReader);
        }

        return result;
    }

    /**
     * Target and Source are mandatory, in that order, right after CmdID; Cred and Meta are
     * optional; then one or more MapItem children.
     */
    private Map readMap(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Map result = new Map();
        // Read the CmdID

        checkForStartElement("CmdID", eventReader);
        result.setCmdID(readCharactes(eventReader));

        // Read the Target
        checkForStartElement("Target", eventReader);
        result.setTarget(readTarget(eventReader));
        // Read the Source
        checkForStartElement("Source", eventReader);
        result.setSource(readSource(eventReader));

        SyncMLStartElement nextElement = nextStartElement(eventReader);
        // Read the Cred
        if (isLocalName("Cred", nextElement)) {
            result.setCred(readCred(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Read the Meta
        if (isLocalName("Meta", nextElement)) {
            result.setMeta(readMeta(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Guards the empty case; because the loop below rejects any child that is not a MapItem,
        // at least one MapItem is required.
        if (nextElement == null) {
            throw new ProtocolException("Cant find first Element \"Item\"");
        }

        while (nextElement != null) {
            if (isLocalName("MapItem", nextElement)) {
                result.addMapItem(readMapItem(eventReader));
            } else {
                throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
            }
            nextElement = nextStartElement(eventReader);

        }
        return result;
    }

    /**
     * A MapItem holds exactly one Target followed by one Source; a missing one fails in
     * checkForStartElement and any other child throws.
     */
    private MapItem readMapItem(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        MapItem result = new MapItem();
        // Read the Target
        checkForStartElement("Target", eventReader);

        result.setTarget(readTarget(eventReader));

        // Read the Source
        checkForStartElement("Source", eventReader);
        result.setSource(readSource(eventReader));

        SyncMLStartElement nextElement = nextStartElement(eventReader);
        if (nextElement != null) {
            throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
        }
        return result;
    }

    /**
     * Same layout as readPut: CmdID, optional NoResp, Lang, Cred and Meta, then one or more Items
     * that all share the Get's Meta.
     */
    private Get readGet(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Get result = new Get();
        // Read the CmdID
        checkForStartElement("CmdID", eventReader);
        result.setCmdID(readCharactes(eventReader));

        SyncMLStartElement nextElement = nextStartElement(eventReader);
        // Read the NoResp
        if (isLocalName("NoResp", nextElement)) {
            result.setNoResp(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }

        if (isLocalName("Lang", nextElement)) {
            result.setLang(readCharactes(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Read the Cred
        if (isLocalName("Cred", nextElement)) {
            result.setCred(readCred(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Read the Meta
        if (isLocalName("Meta", nextElement)) {
            result.setMeta(readMeta(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        if (nextElement == null) {
            // An empty Get throws here; a non-Item child throws inside the loop.
            throw new ProtocolException("Cant find first Element \"Item\"");
        }
        // Read One or More Items
        while (nextElement != null) {
            if (isLocalName("Item", nextElement)) {
                result.addItem(readItem(result.getMeta(), eventReader));
            } else {
                throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
            }
            nextElement = nextStartElement(eventReader);
        }
        return result;
    }

    /**
     * Exec carries exactly one Item: none throws, and a second Item is caught by the trailing null
     * check as an unexpected element.
     */
    private Exec readExec(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Exec result = new Exec();
        // Read the CmdID
        checkForStartElement("CmdID", eventReader);
        result.setCmdID(readCharactes(eventReader));
        SyncMLStartElement nextElement = nextStartElement(eventReader);
        // Read the Noresp
        if (isLocalName("NoResp", nextElement)) {
            result.setNoResp(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }

        // Read the Cred
        if (isLocalName("Cred", nextElement)) {
            result.setCred(readCred(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Read the Meta
        if (isLocalName("Meta", nextElement)) {
            result.setMeta(readMeta(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Read The Item
        if (isLocalName("Item", nextElement)) {
            result.setItem(readItem(result.getMeta(), eventReader));
            nextElement = nextStartElement(eventReader);
        } else {
            throw new ProtocolException("Can't find \"Item\" Element");
        }
        if (nextElement != null) {
            throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
        }

        return result;
    }

    /**
     * Same shape as readGet without Lang: CmdID, optional NoResp, Cred and Meta, then one or more
     * Items.
     */
    private Copy readCopy(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Copy result = new Copy();
        // Read the CmdID
        checkForStartElement("CmdID", eventReader);
        result.setCmdID(readCharactes(eventReader));
        SyncMLStartElement nextElement = nextStartElement(eventReader);
        // Read the NoResp
        if (isLocalName("NoResp", nextElement)) {
            result.setNoResp(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }

        // Read the Cred
        if (isLocalName("Cred", nextElement)) {

            result.setCred(readCred(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Read the Meta

        if (isLocalName("Meta", nextElement)) {
            result.setMeta(readMeta(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        if (nextElement == null) {
            // An empty Copy throws here; a non-Item child throws in the loop below.
            throw new ProtocolException("Cant find first Element \"Item\"");
        }

        // Read here Items
        while (nextElement != null) {
            if (isLocalName("Item", nextElement)) {

                result.addItem(readItem(result.getMeta(), eventReader));
            } else {
                throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
            }
            nextElement = nextStartElement(eventReader);
        }
        return result;
    }

    /**
     * After CmdID and optional NoResp and Meta, at least one nested command must follow.
     */
    private Atomic readAtomic(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Atomic result = new Atomic();
        // Read the CmdID

        checkForStartElement("CmdID", eventReader);
        result.setCmdID(readCharactes(eventReader));

        SyncMLStartElement nextElement = nextStartElement(eventReader);
        // Read the Noresp
        if (isLocalName("NoResp", nextElement)) {
            result.setNoResp(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }
        // Read the Meta
        if (isLocalName("Meta", nextElement)) {
            result.setMeta(readMeta(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Read The Items
        if (nextElement == null) {
            // Reached only when the Atomic has no child after its header elements.
            throw new ProtocolException(
                "Needs one of \"Add\", \"Replace\", \"Delete\", \"Copy\", \"Atomic\", \"Map\", \"Sequence\", \"Get\", \"Exec\", \"Alert\"");
        }

        // Accepts Add, Replace, Delete, Copy, Atomic, Map, Sequence, Sync, Get, Exec and Alert;
        // nested Atomic and Sequence recurse into this method and readSequence.
        while (nextElement != null) {
            if (isLocalName("Add", nextElement)) {
                result.addCommand(readAdd(eventReader));
            } else if (isLocalName("Replace", nextElement)) {
                result.addCommand(readReplace(eventReader));
            } else if (isLocalName("Delete", nextElement)) {
                result.addCommand(readDelete(eventReader));
            } else if (isLocalName("Copy", nextElement)) {
                result.addCommand(readCopy(eventReader));
            } else if (isLocalName("Atomic", nextElement)) {
                result.addCommand(readAtomic(eventReader));
            } else if (isLocalName("Map", nextElement)) {
                result.addCommand(readMap(eventReader));
            } else if (isLocalName("Sequence", nextElement)) {
                result.addCommand(readSequence(eventReader));
            } else if (isLocalName("Sync", nextElement)) {
                result.addCommand(readSync(eventReader));
            } else if (isLocalName("Get", nextElement)) {
                result.addCommand(readGet(eventReader));
            } else if (isLocalName("Exec", nextElement)) {
                result.addCommand(readExec(eventReader));
            } else if (isLocalName("Alert", nextElement)) {
                result.addCommand(readAlert(eventReader));
            } else {
                throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
            }
            nextElement = nextStartElement(eventReader);
        }

        return result;
    }

    /**
     * Data is optional here, unlike in Status; when present its raw text goes to
     * AlertCode.forRepString. Zero or more Items follow, and an Alert with only a CmdID is
     * accepted.
     */
    private Alert readAlert(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Alert result = new Alert();
        // Read the CmdID
        checkForStartElement("CmdID", eventReader);
        result.setCmdID(readCharactes(eventReader));

        SyncMLStartElement nextElement = nextStartElement(eventReader);

        // Read the Noresp
        if (isLocalName("NoResp", nextElement)) {
            result.setNoResp(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }
        // Read the Cred
        if (isLocalName("Cred", nextElement)) {
            result.setCred(readCred(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Read the Data
        if (isLocalName("Data", nextElement)) {
            result.setData(AlertCode.forRepString(readCharactes(eventReader)));
            nextElement = nextStartElement(eventReader);
        }

        // Read The Items
        while (nextElement != null) {

            if (isLocalName("Item", nextElement)) {
                // Alert Items start with null meta, as in readStatus, because Alert reads no
                // command-level Meta.
                result.addItem(readItem(null, eventReader));
            } else {
                throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
            }
            nextElement = nextStartElement(eventReader);
        }

        return result;
    }

    /**
     * Target, Source, Meta, Data and MoreData are each optional but must appear in that order; an
     * Item with no children is accepted and returned empty.
     */
    private Item readItem(MetInf meta, SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        // The command-level Meta is given at construction, and the Item's own Meta may be added
        // later through setMeta; getResultingMeta below is what the Data read receives.
        Item result = new Item(meta);
        SyncMLStartElement nextElement = nextStartElement(eventReader);

        // Try to read The Target
        if (isLocalName("Target", nextElement)) {
            result.setTarget(readTarget(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Try to read The Source
        if (isLocalName("Source", nextElement)) {
            result.setSource(readSource(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Try to read The Meta
        if (isLocalName("Meta", nextElement)) {
            result.setMeta(readMeta(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        // Try to read The Data
        if (isLocalName("Data", nextElement)) {
            // Meta has to be read before Data because readData chooses its parser from
            // getResultingMeta. A Meta placed after Data fails the MoreData check and is then
            // rejected as unexpected.
            result.setData(readData(result.getResultingMeta(), eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Try to read The MoreData
        if (isLocalName("MoreData", nextElement)) {
            // MoreData is a presence flag; its content is consumed and ignored.
            result.setMoreData(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }
        if (nextElement != null) {
            throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
        }

        return result;
    }

    /**
     * With a Meta whose type is set, the Data is parsed by the deserializer registered for that
     * type string, so a type string t selects findDeserializer(t). Without Meta, or with a Meta
     * lacking a type, the content is read as text or as an Anchor.
     */
    private Object readData(MetInf meta, SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {

        Object result = null;
        if (meta != null && meta.getType() != null) {
            result = findDeserializer(meta.getType().getTypeString()).deserialize(eventReader);
        } else {
            result = readCharactesOrSubMetaInf(eventReader);
        }

        return result;
    }

    /**
     * Collects character content up to the closing tag and returns it as a String; for example
     * CDATA events "ab" and "cd" followed by an end element give "abcd". A start element is
     * allowed only if it is named Anchor, in which case the Anchor from the parsed MetInf is
     * returned and any text gathered before it is dropped.
     */
    private Object readCharactesOrSubMetaInf(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        StringBuffer result = new StringBuffer();
        while (eventReader.hasNext()) {
            SyncMLEvent event = eventReader.nextEvent();
            // Only events flagged as CDATA are kept; events that are neither CDATA, end nor start
            // are skipped by the loop.
            if (event.isCDATAElement()) {
                result.append(event.toString());
            } else if (event.isEndElement()) {
                return result.toString();
            } else if (event.isStartElement()) {
                // There can be a MetInf Element inside in which we have to descend
                // currently only the "Anchor" Element is supported to descend.
                if (isLocalName("Anchor", event)) {

                    // Steps back so the metinf deserializer sees the Anchor start element itself
                    // rather than beginning after it.
                    eventReader.stepBack();
                    final MetInf metInf = (MetInf) findDeserializer("syncml:metinf").deserialize(eventReader);

                    // there must not be other Sub Matainfo or other Element
                    eventReader.stepBack();
                    SyncMLStartElement nextElement = nextStartElement(eventReader);
                    if (nextElement != null) {
                        throw new ProtocolException("Unexpected SyncMLStartElement " + event.getName());
                    }

                    // Only the anchor of the parsed MetInf is returned; its other fields are
                    // discarded.
                    return metInf.getAnchor();
                } else {
                    throw new ProtocolException("Unexpected SyncMLStartElement " + event.getName());
                }
            }
        }
        // Running out of events before a closing tag means the input ended inside a Data element.
        throw new ProtocolException("Unexpected end of Document");
    }

    /**
     * VerDTD, VerProto, SessionID, MsgID, Target and Source are mandatory in that order; RespURI,
     * NoResp, Cred and Meta are optional, in that order, and nothing may follow them.
     */
    private SyncHdr readSyncHdr(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {

        SyncHdr result = new SyncHdr();

        checkForStartElement("VerDTD", eventReader);
        // Version strings are trimmed before lookup, so surrounding whitespace does not change
        // which VerDTD or VerProto is chosen.
        result.setVerDTD(VerDTD.forRepString(readCharactes(eventReader).trim()));

        checkForStartElement("VerProto", eventReader);
        result.setVerProto(VerProto.forRepString(readCharactes(eventReader).trim()));

        checkForStartElement("SessionID", eventReader);
        // SessionID and MsgID are stored trimmed, while RespURI below is kept exactly as read.
        result.setSessionID(readCharactes(eventReader).trim());

        checkForStartElement("MsgID", eventReader);
        result.setMsgID(readCharactes(eventReader).trim());

        checkForStartElement("Target", eventReader);
        result.setTarget(readTarget(eventReader));

        checkForStartElement("Source", eventReader);
        result.setSource(readSource(eventReader));

        SyncMLStartElement nextElement = nextStartElement(eventReader);

        // Try to read The RespUrl
        if (isLocalName("RespURI", nextElement)) {
            result.setRespURI(readCharactes(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Try to read The "NoResp"
        if (isLocalName("NoResp", nextElement)) {
            result.setNoResp(true);
            readCharactes(eventReader);
            nextElement = nextStartElement(eventReader);
        }

        // Try to read The cred
        if (isLocalName("Cred", nextElement)) {
            result.setCred(readCred(eventReader));
            nextElement = nextStartElement(eventReader);
        }

        // Try to read The Meta
        if (isLocalName("Meta", nextElement)) {
            result.setMeta(readMeta(eventReader));
            nextElement = nextStartElement(eventReader);
        }
        if (nextElement != null) {
            throw new ProtocolException("Unexpected Element \"" + nextElement.getName() + "\"");
        }

        return result;
    }

    private MetInf readMeta(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        // Every Meta block, wherever it occurs, goes to the deserializer registered under
        // "syncml:metinf"; the result is cast to MetInf, so a registration returning another type
        // fails with ClassCastException.
        return (MetInf) findDeserializer("syncml:metinf").deserialize(eventReader);
    }

    /**
     * LocURI is mandatory and stored trimmed; LocName is optional and kept untrimmed; any other
     * child throws. It declares only ProtocolException because it calls no other deserializer.
     */
    private Target readTarget(SyncMLEventReader eventReader) throws ProtocolException {
        Target result = new Target();
        // Read TheLoc String
        checkForStartElement("LocURI", eventReader);
        result.setLocURI(readCharactes(eventReader).trim());

        SyncMLStartElement element = nextStartElement(eventReader);
        if (isLocalName("LocName", element)) {
            result.setLocName(readCharactes(eventReader));
            element = nextStartElement(eventReader);
        }
        if (element != null) {
            throw new ProtocolException("Unexpected Element \"" + element.getName() + "\"");
        }
        return result;
    }

    /**
     * Mirrors readTarget for a Source, with the same trimming and the same ban on extra children.
     */
    private Source readSource(SyncMLEventReader eventReader) throws ProtocolException {
        Source result = new Source();
        // Read TheLoc String
        checkForStartElement("LocURI", eventReader);
        result.setLocURI(readCharactes(eventReader).trim());

        SyncMLStartElement element = nextStartElement(eventReader);
        if (isLocalName("LocName", element)) {
            result.setLocName(readCharactes(eventReader));
            element = nextStartElement(eventReader);
        }
        if (element != null) {
            throw new ProtocolException("Unexpected Element \"" + element.getName() + "\"");
        }
        return result;
    }

    /**
     * Meta is optional and Data mandatory; Data is kept as raw untrimmed text, and any further
     * child throws.
     */
    private Cred readCred(SyncMLEventReader eventReader) throws ProtocolException, SyncMLException {
        Cred result = new Cred();

        SyncMLStartElement element = nextStartElement(eventReader);
        // Try to Read TheMeta
        if (isLocalName("Meta", element)) {
            result.setMeta(readMeta(eventReader));
            element = nextStartElement(eventReader);
        }

        // Read the Data
        if (isLocalName("Data", element)) {
            result.setData(readCharactes(eventReader));
            element = nextStartElement(eventReader);
        } else {
            throw new ProtocolException("Cant find expected Element \"Data\"");
        }

        if (element != null) {
            throw new ProtocolException("Unexpected Element \"" + element.getName() + "\"");
        }
        return result;
    }
}
