/*
 * Represents the three supported DTD version numbers as fixed shared instances and maps a version
 * string read from a message back to one of them. The constructor is private, so callers can
 * compare instances with ==.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.ds.protocol.ProtocolException;

public class VerDTD {

    public static final VerDTD VERSION_DTD_1_0 = new VerDTD("1.0");
    public static final VerDTD VERSION_DTD_1_1 = new VerDTD("1.1");
    public static final VerDTD VERSION_DTD_1_2 = new VerDTD("1.2");

    /**
     * Search order for forRepString. A new version needs an instance listed here as well, or it
     * can never be parsed.
     */
    public static final VerDTD[] VER_DTDS = { VERSION_DTD_1_0, VERSION_DTD_1_1, VERSION_DTD_1_2 };

    private String versionString;

    private VerDTD (String versionString) {
        this.versionString = versionString;
    }

    public static VerDTD forRepString (String repString) throws ProtocolException {
        for (int i = 0; i < VER_DTDS.length; i++) {
            VerDTD verDTD = VER_DTDS[i];
            if (repString.trim().equals(verDTD.toString())) {
                return verDTD;
            }
        }
        throw new ProtocolException("Unknown representation sting := [" + repString + "]");
    }

    public String toString() {
        return versionString;
    }

}
