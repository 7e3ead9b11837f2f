/*
 * DataType is a closed set of SyncML content-type values, each wrapping one type string. The
 * private constructor means the constants below are the only instances, and forRepString maps
 * incoming text back to one of them by scanning DATA_TYPES. DataType does not override equals, so
 * two values are equal only when they are the same instance, and lookups return the shared
 * constants.
 */
package com.syretra.ds.protocol.metainfo;

import com.syretra.ds.protocol.ProtocolException;

/**
 * Contains most used mime-type constants in SyncML.
 */
public class DataType {

    public static final DataType SYNC_ML_V1_1_XML =
        new DataType("application/vnd.syncml+xml");

    public static final DataType SYNC_ML_V1_1_WBXML =
        new DataType("application/vnd.syncml+wbxml");

    public static final DataType SYNC_ML_META_INF =
        new DataType("syncml:metinf");

    public static final DataType SYNC_ML_AUTH_BASIC =
        new DataType("syncml:auth-basic");

    public static final DataType SYNC_ML_AUTH_MD5 =
        new DataType("syncml:auth-md5");

    public static final DataType DEVICE_INVO_V1_1_XML =
        new DataType("application/vnd.syncml-devinf+xml");

    public static final DataType DEVICE_INVO_V1_1_WBXML =
        new DataType("application/vnd.syncml-devinf+wbxml");

    public static final DataType PLAIN_TEXT =
        new DataType("text/plain");

    public static final DataType VCARD_V2_1 =
        new DataType("text/x-vcard");

    public static final DataType VCARD_V3_0 =
        new DataType("text/vcard");

    public static final DataType VCARD_V3_0_XML =
        new DataType("application/vnd.syncml-xcard");

    public static final DataType VCALENDAR =
        new DataType("text/x-vcalendar");

    public static final DataType ICALENDAR =
        new DataType("text/calendar");

    public static final DataType ICALENDAR_XML =
        new DataType("application/vnd.syncml-xcal");

    public static final DataType MIME_MESSAGE =
        new DataType("text/message");

    public static final DataType EMAIL_OLD =
        new DataType("message/rfc822");

    public static final DataType EMAIL =
        new DataType("message/x-rfc822");

    public static final DataType EMAIL_XML =
        new DataType("application/vnd.syncml-xmsg");

    public static final DataType VNOTE =
        new DataType("text/x-vnote");

    public static final DataType BOOKMARK_XML =
        new DataType("application/vnd.syncml-xbookmark");

    public static final DataType RELATIONAL_OBJECT =
        new DataType("application/vnd.syncml-xrelational");

    public static final DataType SYNC_ML_V1_2_FILE_OBJECT =
        new DataType("application/vnd.omads-file+xml");

    /**
     * Any new constant must also be added to DATA_TYPES, or forRepString cannot find it.
     * DATA_TYPES must stay below all the constants, because static fields are initialised in text
     * order and an earlier array would hold nulls.
     */
    public static final DataType SYNC_ML_V1_2_FOLDER_OBJECT =
        new DataType("application/vnd.omads-folder+xml");

    /**
     * Used in looking up from string.
     */
    public static final DataType[] DATA_TYPES = {
        SYNC_ML_V1_1_XML, SYNC_ML_V1_1_WBXML, SYNC_ML_META_INF,
        SYNC_ML_AUTH_BASIC, SYNC_ML_AUTH_MD5,
        DEVICE_INVO_V1_1_XML, DEVICE_INVO_V1_1_WBXML,
        PLAIN_TEXT,
        VCARD_V2_1, VCARD_V3_0, VCARD_V3_0_XML,
        VCALENDAR, ICALENDAR, ICALENDAR_XML,
        MIME_MESSAGE, EMAIL_OLD, EMAIL, EMAIL_XML,
        VNOTE,
        BOOKMARK_XML,
        RELATIONAL_OBJECT,
        SYNC_ML_V1_2_FILE_OBJECT, SYNC_ML_V1_2_FOLDER_OBJECT
    };

    /** The type string. */
    private final String typeString;

    /**
     * Constructor.
     *
     * @param typeString the type string
     */
    private DataType(String typeString) {
        this.typeString = typeString;
    }

    /**
     * To string.
     *
     * @return the string
     *
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Concatenating with an empty string would turn a null typeString into the text "null"
        // rather than throwing. Every instance shown is built from a non-null literal, so this
        // returns the same text as getTypeString.
        return "" + typeString;
    }

    /**
     * Looks up data type for representation String.
     *
     * @param repString The rep string.
     *
     * @return The data type for given rep string.
     *
     * @throws ProtocolException an exception is thrown if corresponding data type can not be found
     */
    public static DataType forRepString(String repString)
    throws ProtocolException {

        DataType dataType;

        for (int i = 0; i < DataType.DATA_TYPES.length; i++) {

            dataType = DataType.DATA_TYPES[i];

            // Only the input is trimmed, and the match is exact and case-sensitive. For example, "
            // text/plain " returns PLAIN_TEXT, but "TEXT/PLAIN" matches nothing. A null repString
            // throws NullPointerException here.
            if (repString.trim().equals(dataType.typeString)) {

                // All type strings in DATA_TYPES differ, so at most one entry can match and scan
                // order does not change the result.
                return dataType;
            }
        }

        // Reached when nothing matches, including an input that is blank after trimming. The
        // message quotes the caller's untrimmed text.
        throw new ProtocolException("Unknown representation sting := ["
                                    + repString
                                    + "]");
    }

    /**
     * Gets the type string.
     *
     * @return the type string
     */
    public String getTypeString() {
        return typeString;
    }
}
