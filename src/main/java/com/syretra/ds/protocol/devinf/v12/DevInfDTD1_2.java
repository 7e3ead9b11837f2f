/*
 * Gathers, as static string constants, the element names that the 1.2 DTD adds.
 */
package com.syretra.ds.protocol.devinf.v12;

public final class DevInfDTD1_2 {

    private DevInfDTD1_2() { /* prevent creation */ }

    /* extensions for v1.2 DTD */
    final public static String SupportHierarchicalSync  = "SupportHierarchicalSync";

    /**
     * The Java name drops the hyphen that the tag value keeps, because identifiers cannot contain
     * one. FilterCap below has no hyphen in either form.
     */
    final public static String FilterRx  = "Filter-Rx";
    final public static String FilterCap = "FilterCap";
    
    final public static String FilterKeyword  = "FilterKeyword";

    final public static String FieldLevel  = "FieldLevel";
    
    /**
     * Shares its simple name with the Property class of the devinf package, which Java tells apart
     * from this field by context.
     */
    final public static String Property  = "Property";

    final public static String MaxOccur  = "MaxOccur";
    final public static String MaxSize   = "MaxSize";
    final public static String NoTruncate= "NoTruncate";
    
    final public static String PropParam  = "PropParam";
}
