package com.syretra.ds.protocol.metainfo.v112;

/**
 * Meta information DTD (Document Type Definition) version 1.1.2.
 */
public interface MetaInfDTD_1_1_2 {

    /** The MetInf element. */
    public String MetInf = "MetInf";

    /** The format. */
    public String Format = "Format";

    /** The type. */
    public String Type = "Type";

    /** The mark. */
    public String Mark = "Mark";

    /** The size. */
    public String Size = "Size";

    /** The anchor. */
    public String Anchor = "Anchor";

    /** The last. */
    public String Last = "Last";

    /** The next. */
    public String Next = "Next";

    /** The version. */
    public String Version = "Version";

    /** The next nonce. */
    public String NextNonce = "NextNonce";

    /** The max msg size. */
    public String MaxMsgSize = "MaxMsgSize";

    /** The max obj size. */
    public String MaxObjSize = "MaxObjSize";

    /** The emi. */
    public String EMI = "EMI";

    /** The mem. */
    public String Mem = "Mem";

    /** The free id. */
    public String FreeID = "FreeID";

    /** The free mem. */
    public String FreeMem = "FreeMem";

    /** The shared mem. */
    public String SharedMem = "SharedMem";

}
