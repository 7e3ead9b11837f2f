/*
 * Defines the DevInf element names as string constants. Classes can refer to them through the
 * interface, or implement it to use the names unqualified. Interface fields are implicitly public,
 * static and final, so the modifiers on each line only restate that.
 */
package com.syretra.ds.protocol.devinf.v112;

/**
 * Constant strings for DevInf DTD version 1.1.2
 */
public interface DevInfDTD1_1_2 {
	
    /**
     * Each constant's value is the same text as its identifier, except where the tag holds a
     * character that a Java identifier cannot contain.
     */
    final public static String DevInf                   = "DevInf";
    final public static String Man                      = "Man";
    final public static String Mod                      = "Mod";
    final public static String OEM                      = "OEM";
    final public static String FwV                      = "FwV";
    final public static String SwV                      = "SwV";
    final public static String HwV                      = "HwV";
    final public static String DevID                    = "DevID";
    final public static String DevTyp                   = "DevTyp";
    /**
     * Shares its simple name with the DataStore class of the devinf package. Java tells a field
     * from a type by context, so code that imports that class still reaches this string as
     * DevInfDTD1_1_2.DataStore.
     */
    final public static String DataStore                = "DataStore";
    final public static String MaxGUIDSize              = "MaxGUIDSize";
    /**
     * The tag value has a hyphen, which a Java name cannot hold, so the identifier uses an
     * underscore in its place. Tx_Pref below follows the same pattern.
     */
    final public static String Rx_Pref                  = "Rx-Pref";
    final public static String Rx                       = "Rx";
    final public static String Tx_Pref                  = "Tx-Pref";
    final public static String Tx                       = "Tx";
    final public static String DSMem                    = "DSMem";
    final public static String SharedMem                = "SharedMem";
    final public static String SourceRef                = "SourceRef";
    final public static String DisplayName              = "DisplayName";
    /**
     * Like DataStore above, this name matches the CTCap interface of the devinf package and is
     * told apart from it by context.
     */
    final public static String CTCap                    = "CTCap";
    final public static String CTType                   = "CTType";
    final public static String DataType                 = "DataType";
    final public static String Size                     = "Size";
    final public static String PropName                 = "PropName";
    final public static String ValEnum                  = "ValEnum";
    final public static String ParamName                = "ParamName";
    final public static String SyncCap                  = "SyncCap";
    final public static String SyncType                 = "SyncType";
    final public static String Ext                      = "Ext";
    final public static String XNam                     = "XNam";
    final public static String XVal                     = "XVal";
    final public static String MaxMem                   = "MaxMem";
    final public static String MaxID                    = "MaxID";
    final public static String VerCT                    = "VerCT";
    final public static String VerDTD                   = "VerDTD";    
    final public static String UTC = "UTC";
    final public static String SupportLargeObjs         = "SupportLargeObjs";
    final public static String SupportNumberOfChanges   = "SupportNumberOfChanges";
    /**
     * Carries the same value as the constant of the same name in DevInfDTD1_2, so either one
     * matches that tag.
     */
    final public static String SupportHierarchicalSync  = "SupportHierarchicalSync";
}
