/*
 * Collects the element tag names used when reading and writing messages as string constants, each
 * named exactly like its value, so code can refer to tags without literal strings. Interface
 * fields are implicitly public, static and final, so those modifiers add nothing here. The names
 * keep the case of the tags rather than Java naming conventions, since the values are compared
 * case-sensitively as tag names.
 */
package com.syretra.ds.protocol.reppro.v112;

public interface SyncMLDTD_1_1_2 {

    /**
     * The root element and its two top-level children, the header and the body.
     */
    public final static String SyncML       = "SyncML";
    public final static String SyncHdr      = "SyncHdr";
    public final static String SyncBody     = "SyncBody";

    /**
     * Element names used inside the header and inside commands.
     */
    public final static String Archive      = "Archive";
    public final static String Cmd          = "Cmd";
    public final static String Chal         = "Chal";
    public final static String CmdID        = "CmdID";
    public final static String CmdRef       = "CmdRef";
    public final static String Cred         = "Cred";
    public final static String Final        = "Final";
    public final static String Lang         = "Lang";
    public final static String LocName      = "LocName";
    public final static String LocURI       = "LocURI";
    public final static String MoreData     = "MoreData";
    public final static String MsgID        = "MsgID";
    public final static String MsgRef       = "MsgRef";
    public final static String NoResp       = "NoResp";
    public final static String NoResults    = "NoResults";
    public final static String NumberOfChanges = "NumberOfChanges";
    public final static String RespURI      = "RespURI";
    public final static String SessionID    = "SessionID";
    public final static String SftDel       = "SftDel";
    public final static String Source       = "Source";
    public final static String SourceRef    = "SourceRef";
    public final static String Target       = "Target";
    public final static String TargetRef    = "TargetRef";
    public final static String VerDTD       = "VerDTD";
    public final static String VerProto     = "VerProto";

    /**
     * Elements that carry the payload of a command.
     */
    public final static String Item         = "Item";
    public final static String Meta         = "Meta";
    public final static String Data         = "Data";

    /**
     * Command element names.
     */
    public final static String Add          = "Add";
    public final static String Alert        = "Alert";
    public final static String Atomic       = "Atomic";
    public final static String Copy         = "Copy";
    public final static String Delete       = "Delete";
    public final static String Exec         = "Exec";
    public final static String Get          = "Get";
    public final static String Map          = "Map";
    public final static String MapItem      = "MapItem";
    public final static String Put          = "Put";
    public final static String Replace      = "Replace";
    public final static String Results      = "Results";
    public final static String Search       = "Search";
    public final static String Sequence     = "Sequence";
    public final static String Status       = "Status";
    public final static String Sync         = "Sync";

}
