package com.syretra.commons.util.object;

/**
 * The tags of the SyncML DevInf 1.2 WBXML code page 0. Entry i is token i + 5, from CTCap (0x05)
 * to SupportHierarchicalSync (0x34); token 0x2F is not assigned.
 */
public final class DevInfoTagTable {

    private DevInfoTagTable() {
    }

    public static final String[] DEV_INFO_TAG_TABLE = {
        "CTCap", "CTType", "DataStore", "DataType", "DevID", "DevInf", "DevTyp", "DisplayName", // 0x05
        "DSMem", "Ext", "FwV", "HwV", "Man", "MaxGUIDSize", "MaxID", "MaxMem", // 0x0D
        "Mod", "OEM", "ParamName", "PropName", "Rx", "Rx-Pref", "SharedMem", "MaxSize", // 0x15
        "SourceRef", "SwV", "SyncCap", "SyncType", "Tx", "Tx-Pref", "ValEnum", "VerCT", // 0x1D
        "VerDTD", "XNam", "XVal", "UTC", "SupportNumberOfChanges", "SupportLargeObjs", "Property", "PropParam", // 0x25
        "MaxOccur", "NoTruncate", "", "Filter-Rx", "FilterCap", "FilterKeyword", "FieldLevel", "SupportHierarchicalSync" // 0x2D
    };
}
