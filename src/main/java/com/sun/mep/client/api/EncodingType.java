/*
 * Holds a fixed pair of encoding identifiers, xml and wbxml; the private constructor keeps these
 * two instances the only ones.
 */
package com.sun.mep.client.api;

public class EncodingType {
    public static final EncodingType XML = new EncodingType("xml");
    public static final EncodingType WBXML = new EncodingType("wbxml");

    private String encodingType;

    private EncodingType(String type) {
        encodingType = type;
    }

    public String getValue() {
        return encodingType;
    }
}
